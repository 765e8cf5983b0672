/*
 * Turns the JSON body of the activation response into an ActivateResult. Code and msg are copied
 * from the top level for every parsed body, and the data object is read only when code is 0. From
 * data it takes the login switches and the real-name flag, then builds three optional nested
 * parts: the report switches, the community entry and the verify channel. A body that is not valid
 * JSON is logged and null is returned, so callers must check for null before reading the code.
 */
package com.sydavo.sdk.http.parser;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.init.ActivateResult;
import com.sydavo.sdk.model.init.CommunityParam;
import com.sydavo.sdk.model.init.OtherSDKParam;
import com.sydavo.sdk.model.init.VerifyChannelParam;
import com.sydavo.sdk.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateResultParser implements ResponseParser<ActivateResult> {
    @Override
    public ActivateResult getResponse(String rsp) {
        try {
            JSONObject jObject = new JSONObject(rsp);
            JSONObject jsonData = jObject.optJSONObject("data");
            ActivateResult bean = new ActivateResult();
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            // Any non-zero code returns the bean with only code and msg set, leaving every field
            // that comes from data at its default.
            if (bean.getCode() == 0){
                bean.setIsWxLogin(jsonData.optInt("is_wx_login"));
                bean.setIsTapLogin(jsonData.optInt("is_tap_login"));
                bean.setIsUmLogin(jsonData.optInt("is_um_login"));
                // The server key is_open_certity is what feeds the real-name flag.
                bean.setIsRealName(jsonData.optInt("is_open_certity"));
                // Only is_data_open equal to 1 lets the server's per-channel switches through. Any
                // other value, including a missing key that optInt reads as 0, forces all six
                // report switches off. Example: is_data_open 0 gives an OtherSDKParam with tt,
                // gdt, ry, ks, bd and uc all 0.
                if (jsonData.optInt("is_data_open") == 1){
                    // The block runs only when StringUtil.isEmpty rejects the string form of
                    // sdk_notify; when it is skipped, sdkNotify is left unset rather than zeroed.
                    if (!StringUtil.isEmpty(jsonData.optString("sdk_notify"))){
                        JSONObject sdkObject = jsonData.optJSONObject("sdk_notify");
                        OtherSDKParam sdkParam = new OtherSDKParam();
                        sdkParam.setIsTTReport(sdkObject.optInt("tt"));
                        sdkParam.setIsGDTReport(sdkObject.optInt("gdt"));
                        sdkParam.setIsRYReport(sdkObject.optInt("ry"));
                        sdkParam.setIsKSReport(sdkObject.optInt("ks"));
                        sdkParam.setIsBDReport(sdkObject.optInt("bd"));
                        sdkParam.setIsUCReport(sdkObject.optInt("uc"));
                        bean.setSdkNotify(sdkParam);
                    }
                }else {
                    OtherSDKParam sdkParam = new OtherSDKParam();
                    sdkParam.setIsTTReport(0);
                    sdkParam.setIsGDTReport(0);
                    sdkParam.setIsRYReport(0);
                    sdkParam.setIsKSReport(0);
                    sdkParam.setIsBDReport(0);
                    sdkParam.setIsUCReport(0);
                    bean.setSdkNotify(sdkParam);
                }

                // community and verify are read whatever is_data_open holds. Each is set only when
                // its key passes the same emptiness check, so either one may stay unset on a
                // success.
                if (!StringUtil.isEmpty(jsonData.optString("community"))){
                    JSONObject communityObject = jsonData.optJSONObject("community");
                    CommunityParam communityParam = new CommunityParam();
                    communityParam.setIsOpen(communityObject.optInt("is_open"));
                    communityParam.setUrl(communityObject.optString("url"));
                    bean.setCommunity(communityParam);
                }

                if (!StringUtil.isEmpty(jsonData.optString("verify"))){
                    JSONObject channelObject = jsonData.optJSONObject("verify");

                    VerifyChannelParam channelParam = new VerifyChannelParam();
                    channelParam.setIsVerify(channelObject.optInt("is_open"));
                    channelParam.setAuditChannelId(channelObject.optString("audit_channel_id"));
                    channelParam.setAuditPackageId(channelObject.optString("audit_package_id"));

                    bean.setVerify(channelParam);
                }
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
