/*
 * On a code-0 reply, appends productListStr to a JSON array of strings kept in LocalStorage under
 * reportProductList. Other codes and failed requests store nothing.
 */
package com.sydavo.sdk.http.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.model.BasicsParam;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductShowHttpCb  implements HttpCallback<BasicsParam>{
	private Context context;
	private String productListStr;
	public ProductShowHttpCb(Context context, String productListStr){
		this.context = context;
		this.productListStr = productListStr;
	}
	@Override
	public void onSuccess(BasicsParam param) {
		if(param.getCode() == 0){
			LocalStorage localStorage = LocalStorage.getInstance(context);
			List<String> productList = new ArrayList<String>();
			Gson gson = new Gson();
			// A missing or empty entry starts a new list, so the first call stores ["x"]. Later
			// calls read, append and rewrite the whole array, adding the string again even if it
			// is already there.
			String productJson = localStorage.getString("reportProductList");
			if(!StringUtil.isEmpty(productJson))
				productList = gson.fromJson(productJson,new TypeToken<List<String>>(){}.getType());
			productList.add(productListStr);
			productJson = gson.toJson(productList);
			localStorage.putString("reportProductList", productJson);
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
	}

}
