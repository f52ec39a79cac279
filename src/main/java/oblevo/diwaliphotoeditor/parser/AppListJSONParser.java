/*
 * Fetches lists of apps with Volley GET requests to Utils.strURL + method name + "/" +
 * Utils.APP_ID, stores the raw JSON in preferences and turns the "data" array into AppList
 * objects. SelectAllApps saves "splash1_json", copies "privacy_link" and "ac_link" into Utils and
 * reports through OnAppListReceived. SelectAllAppsExit saves "exit_json" and reports through
 * OnAppListReceivedExit. The Context passed in must implement AppListListener, because every
 * result path casts it. Request setup errors, network errors and parse errors all report null.
 */
package oblevo.diwaliphotoeditor.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

	
	AppListListener objAppListListener ;
	private PreferencesUtils pref;
	// One queue for both requests and every call, so its dispatcher threads are started only once.
	private static RequestQueue mRequestQueue;


	/**
	 * Created lazily from the application context, so the shared queue does not hold on to the
	 * calling activity.
	 */
	private static RequestQueue requestQueue(Context context)
	{
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		return mRequestQueue;
	}

	public interface AppListListener
	{
		void OnAppListReceived(ArrayList<AppList> AppList);
		void OnAppListReceivedExit(ArrayList<AppList> AppList);

	}

	// Builds the list of AppList items from a JSONArray; returns null if any entry is malformed
	public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArrayAppMasters)
	{
		ArrayList<AppList> lstAppMasters = new ArrayList<AppList>();

		try
		{
			// For three well-formed entries this returns three items and for an empty array an
			// empty list; if the second entry lacks "icon_link", getString throws and the whole
			// result becomes null, not a partial list.
			for (int i = 0; i < jsonArrayAppMasters.length(); i++)
			{
				AppList objAppList = new AppList();

				objAppList.setAppName(jsonArrayAppMasters.getJSONObject(i).getString("application_name"));
				objAppList.setAppUrl(jsonArrayAppMasters.getJSONObject(i).getString("application_link"));
				objAppList.setAppImage(jsonArrayAppMasters.getJSONObject(i).getString("icon_link"));

				lstAppMasters.add(objAppList);
			}
		}
		catch (Exception e)
		{

			lstAppMasters = null;
		}

		return lstAppMasters;
	}

	public void SelectAllApps(final Context context,String jsonMethodName)
	{
		pref = PreferencesUtils.getInstance(context);
		try
		{
			// For a method name "x" the URL is Utils.strURL + "x/" + Utils.APP_ID.
			String urlJsonObj = Utils.strURL + jsonMethodName+"/"+Utils.APP_ID;
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, urlJsonObj,new JSONObject(), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonObjectResult) {
					try
					{
						Log.e("reponse v splash",jsonObjectResult.toString());
						// The raw response is saved before any key is read, so it stays cached
						// even if parsing below fails.
						pref.setPrefString("splash1_json",jsonObjectResult.toString());
						if(jsonObjectResult != null){

							// getString throws on a missing key; the catch below then reports
							// null, after the preference write above has already happened.
							Utils.privacyPolicy = jsonObjectResult.getString("privacy_link");
							Utils.accountLink = jsonObjectResult.getString("ac_link");

							// In org.json, getJSONArray throws when "data" is missing rather than
							// returning null, so that case also ends in the catch.
							JSONArray jsonArray = jsonObjectResult.getJSONArray("data");

							if(jsonArray != null)
							{

								objAppListListener = (AppListListener) context;
								// The list passed here can be null when any entry is malformed.
								objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray));
							}
						}
						else
						{
							objAppListListener = (AppListListener) context;
							objAppListListener.OnAppListReceived(null);
						}
					}
					catch (Exception e) {

						e.printStackTrace();

						objAppListListener = (AppListListener) context;
						objAppListListener.OnAppListReceived(null);
					}

				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					Log.e("Error", "Error: " + error.getMessage());
					objAppListListener = (AppListListener) context;
					objAppListListener.OnAppListReceived(null);
				}
			});
			// Only queues the request; the listeners run later, when Volley delivers the response
			// or the error.
			requestQueue(context).add(jsObjRequest);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			objAppListListener = (AppListListener) context;
			objAppListListener.OnAppListReceived(null);
		}
	}



	public void SelectAllAppsExit(final Context context,String jsonMethodName)
	{

		pref = PreferencesUtils.getInstance(context);
		try
		{
			String urlJsonObj = Utils.strURL + jsonMethodName+"/"+Utils.APP_ID;
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, urlJsonObj,new JSONObject(), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonObjectResult) {
					try
					{

						Log.e("reponse v exit",jsonObjectResult.toString());
						if(jsonObjectResult != null)
						{
							// Unlike the splash path, the exit JSON is saved only inside the null
							// check, before "data" is read.
							pref.setPrefString("exit_json",jsonObjectResult.toString());
							JSONArray jsonArray = jsonObjectResult.getJSONArray("data");

							if(jsonArray != null)
							{

								objAppListListener = (AppListListener) context;
								// Passes the parsed list, or null if any entry is malformed, to
								// the exit callback.
								objAppListListener.OnAppListReceivedExit(SetAppListPropertiesFromJSONArray(jsonArray));
							}
						}
						else
						{
							objAppListListener = (AppListListener) context;
							objAppListListener.OnAppListReceivedExit(null);
						}
					}
					catch (Exception e)
					{

						e.printStackTrace();
						objAppListListener = (AppListListener) context;
						objAppListListener.OnAppListReceivedExit(null);
					}

				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					Log.e("Error", "Error: " + error.getMessage());
					objAppListListener = (AppListListener) context;
					objAppListListener.OnAppListReceivedExit(null);
				}
			});
			// Uses the same shared queue as SelectAllApps.
			requestQueue(context).add(jsObjRequest);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			objAppListListener = (AppListListener) context;
			objAppListListener.OnAppListReceivedExit(null);
		}
	}
}
