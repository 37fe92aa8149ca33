/*
 * Checks for a newer app version on a background thread and stores the result. doInBackground
 * calls APPUtils.checkVersion and parses the response's "ai" object into a VersionModel.
 * onPostExecute runs on the UI thread and passes a non-null model to ConfigManager. A missing "ai"
 * object or any exception yields null, so nothing is stored.
 */
package com.meldebex.yuqing.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.meldebex.log.LogUtil;
import com.meldebex.yuqing.entity.VersionModel;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;

import org.json.JSONObject;

public class VersionManager extends AsyncTask<Void, Integer, VersionModel>
{
	private Context mContext;

	public VersionManager(Context context)
	{
		this.mContext = context;
	}

	@Override
	protected VersionModel doInBackground(Void... arg0)
	{
		// 向服务器发送更新请求
		return postCheckNewestVersionCommand2Server();
	}

	@Override
	protected void onPostExecute(final VersionModel versionModel)
	{
		if (versionModel != null)
		{
			ConfigManager.instance(mContext).setVerion(versionModel);
		}
	}

	/**
	 * 检查是否有新的版本
	 */
	private VersionModel postCheckNewestVersionCommand2Server()
	{
		try
		{
			VersionModel versionModel = null;
			StringBuilder builder = APPUtils.checkVersion();

			LogUtil.i("VersionManager",builder.toString());

			// optJSONObject gives null for an absent "ai", and the opt getters below supply 0, an
			// empty string or false for absent keys instead of throwing.
			JSONObject ai = new JSONObject(builder.toString()).optJSONObject("ai");
			if (ai != null)
			{
				versionModel = new VersionModel(ai.optLong("versioncode"), ai.optString("versionname"),
					ai.optString("description"), ai.optString("url"),
					ai.optBoolean("isForce"),
					ai.optString("tel"),
					ai.optString("qq"),
					ai.optString("wechat"));
			}
			return versionModel;
		} catch (Exception e)
		{
			LogUtil.e("VersionManager",e.getMessage() != null ? e.getMessage() : "no netWork");
			return null;
		}
	}

}
