/*
 * Performs a blocking HTTP GET that asks for JSON and returns the response body as one string, or
 * null on a non-200 status or on any exception.
 */
package pririmex.elbistab;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient
{

	/**
	 * Lines are appended without their line breaks, so a multi-line body comes back joined into
	 * one line. A null result can mean an error status or a thrown exception, and the caller
	 * cannot tell which.
	 */
	public static String httpGet(String aurl)
	{
		String strURL = aurl;
		int nResponseCode;
		
		HttpURLConnection conn = null;
		
		try
		{
			URL url = new URL(strURL);
			
			conn = (HttpURLConnection) url.openConnection();
			// Only connecting is bounded, at 5000 ms; no read timeout is set here.
			conn.setConnectTimeout(5000);
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestMethod("GET");
			
			// getResponseCode sends the request and blocks until the status line arrives.
			nResponseCode = conn.getResponseCode();
		
			if(nResponseCode == HttpURLConnection.HTTP_OK) // 정상 응답
			{
				BufferedReader br = null;
			   
				br = new BufferedReader(new InputStreamReader(conn.getInputStream())); 
		    
				String line; 
				StringBuilder page = new StringBuilder();
		    
		    	while((line = br.readLine()) != null)
		    	{
		    		page.append(line);
		    	}
	  
		    	br.close();
			   
			    return page.toString();
			}
			else // 에러 발생
		    {
				BufferedReader br = null;
					   
				// The error body is read to its end and discarded before null is returned.
				br = new BufferedReader(new InputStreamReader(conn.getErrorStream())); 
			    
					String line; 
					StringBuilder page = new StringBuilder();
			      
			    while((line = br.readLine()) != null)
			    {
			    	page.append(line);
			    }
		  
			    br.close();
			 
				return null;
		    }
		}
		catch (Exception e)
		{
			// Exceptions are printed, and control falls through to the final null return.
			e.printStackTrace();
		}
		
		return null;
	}
}
