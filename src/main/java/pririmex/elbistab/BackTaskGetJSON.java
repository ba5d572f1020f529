/*
 * Fetches a response body over HTTP in the background. The URL given to the constructor is sent as
 * an HTTP/1.1 POST with no body, and the reply text becomes the task result. Any failure,
 * including a non-success status that BasicResponseHandler rejects, leaves the result as the empty
 * string.
 */
package pririmex.elbistab;

import android.net.Uri;
import android.os.AsyncTask;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public class BackTaskGetJSON extends AsyncTask<String,String,String>{

	String 			jsonString = "";
	Boolean 		lonlat_control = false;
	String			url = "";
	String			s_lon = "";
	String			s_lat = "";
	String			e_lon = "";
	String			e_lat = "";
	
	public BackTaskGetJSON(Boolean _lonlat_control,String _url){
		lonlat_control = _lonlat_control;
		url = _url;
	}
	@Override
	protected String doInBackground(String... params) {
		try{
			//httpclient 선언
			HttpParams HParams = new BasicHttpParams();
			HParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpClient client = new DefaultHttpClient(HParams);
			//encode url을 사용하면 한글의 경우 제대로된 url로 encode된다.
			HttpPost post = new HttpPost(Uri.encode(url, ":/?#@$&+,;=%"));

			// BasicResponseHandler returns the body as a String and throws for error statuses,
			// which the empty catch turns into "".
			jsonString = client.execute(post,new BasicResponseHandler());
		}catch(Exception e){}

		return jsonString;
	}

}
