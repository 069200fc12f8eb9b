package com.mellelio.traffic.traffic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Server calls run in AsyncTasks. initString and globalRank are filled in later, so callers always
 * read the result of an earlier, finished request.
 */
public class xGameCloudInf {
	
	public static final String TAG = "xGameCloudInf";
	private static final String INIT_PATH       	  = "http://games.example/games/traffic.php?V=1&eT=I";
	private static final String RANKING_PATH         = "http://games.example/games/traffic.php?V=1&eT=G";

	// Receives the device's server communication id
	private String initString = "";
	public String globalRank = "--";
	private String guid = "";
	private Context mCtx = null;
	private int currentHighScore = 0;
	// Used to check if there already is a execution ongoing. To avoid to do a new
	// when the last call has not finished
	private boolean executionOngoing = false;
	private long syncTime = 0; 

	private int serverRefreshRate = 0;
	

	public xGameCloudInf(Context appContext)
	{
		mCtx = appContext; 
		guid = xGameFH.getCommunicationId(mCtx); 

		Log.d(TAG, "xGameCloudInf guid:"+guid);
	}

	/**
	 * Returns initString as it is now, not the result of the request started here. While a request
	 * is pending, no second one is started. onPostExecute clears the flag.
	 */
	public String InitAppToCloud() {
		if (executionOngoing == false)
		{
			executionOngoing = true;
	        new initDeviceToCloud().execute("init", "", "");	
		}
		
		return initString;
	}

	public void getRanking(int highScore) {
		
		// If no guid use init of application
		if (guid  == "")
		{
			InitAppToCloud();
			// Until an earlier init has delivered an id longer than 10 characters, no ranking
			// request is sent.
			if (initString.length() > 10)
			{
				xGameFH.setCommunicationId(initString, mCtx);
				guid = initString;	
			}
			else
			{
				return;				
			}
		}

		// Set rate from Server to settings
		if (serverRefreshRate > 0)
		{
			// A rate received from the server is stored before it is read back, so it already
			// applies to the check below.
			xGameFH.setRate(serverRefreshRate, mCtx);
		}
		
		// Refresh interval in seconds
		int refreshRate = xGameFH.getRate(mCtx);

		// If enough time since last time pass, proceed
		if ((System.currentTimeMillis() - syncTime) > (refreshRate*1000))
		{
				// syncTime is updated before the guid length check, so the interval also counts
				// when no request is sent.
				syncTime = System.currentTimeMillis();  
		        if (guid.length() > 10)
		        {
		        	// Set current high score
		        	if (highScore > currentHighScore)
		        	{
		        		currentHighScore = highScore;
		        	}
			        new getRankingFromCloud().execute("", "");	
		        }
		}
	}


    class getRankingFromCloud extends AsyncTask<String, String, String> {

        protected String doInBackground(String... urls) {
        	String returnData = "";
        	StringBuilder builder = new StringBuilder();
        	
            try {
                URL url = new URL(RANKING_PATH + "&G=" + guid + "&H=" + currentHighScore);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                
                InputStream in = urlConnection.getInputStream();
                InputStreamReader isw = new InputStreamReader(in);

                int data = 0;
                
                while (data != -1)
                {
                    data = isw.read();
                    builder.append((char)data);
                }
                
                returnData = new String(builder);
                
           }
            catch(Exception e)
            {
            	returnData = "";
            	e.printStackTrace();
            } 
            return returnData;
        }

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        protected void onPostExecute(String response) {
        	Log.d(TAG, "onPostExecute2:" + response);
        	
        	if (response != null && response.length() > 4)
        	{
        		// Expected reply: "OK:<rank>;R=<seconds>\n". For example, "OK:42;R=300\n" gives
        		// globalRank "42" (';' at index 5) and serverRefreshRate 300. Because the ';' must
        		// sit between index 4 and 11, the rank can be 1 to 8 characters long.
        		if (response.substring(0, 3).equals("OK:") == true)
        		{
        			int endIndex = response.indexOf(";");
        			if (endIndex > 3 && endIndex < 12)
        			{
        				globalRank = response.substring(3, endIndex);
        				
        				// Check if refresh rate comes with this message
        				int endComIndex =  response.indexOf("\n");
        				
        				if (endComIndex > endIndex)
        				{
        					if (response.substring(endIndex+1, endIndex+3).equals("R=") == true)
        					{
		        				try
		        				{
		        					// A rate that is not a number is ignored, and the previous
		        					// serverRefreshRate stays in effect.
		        					serverRefreshRate = Integer.parseInt(response.substring(endIndex+3, endComIndex));
		        				}
		        				catch (Exception e)
		        				{
		        					
		        				}
        					}
        				}
        			}
        		}
        	}
        }
    }
	
    
    class initDeviceToCloud extends AsyncTask<String, String, String> {

        protected String doInBackground(String... urls) {
        	String returnData = "";
        	StringBuilder builder = new StringBuilder();
        	
            try {
                URL url = new URL(INIT_PATH);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                
                InputStream in = urlConnection.getInputStream();
                InputStreamReader isw = new InputStreamReader(in);

                int data = 0;
                
                while (data != -1)
                {
                    data = isw.read();
                    builder.append((char)data);
                }
                
                returnData = new String(builder);
                
           }
            catch(Exception e)
            {
            	returnData = "";
            	e.printStackTrace();
            } 
            return returnData;
        }

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        protected void onPostExecute(String response) {
        	// The flag is cleared first, so a new init can start after any kind of outcome.
        	executionOngoing = false;
        	
        	if (response != null && response.length() > 3)
        	{
        		if (response.substring(0, 3).equals("OK:") == true)
        		{
        			// Expected reply: "OK:<id>\n". For example, an id of 12 characters puts '\n'
        			// at index 15, and initString gets those 12 characters. Like getRanking, it
        			// takes an id only when it is longer than 10 characters.
        			int endIndex = response.indexOf("\n");
        			if (endIndex >13)
        			{
	        			initString = response.substring(3, endIndex);
	        			// Set id
	        			xGameFH.setCommunicationId(initString, mCtx);
	        				
        			}
        			else
        			{
        				// Any other reply empties initString, and getRanking then sends nothing.
        				initString = "";
        			}
        		}
        		else
        		{
        			initString = "";
        		}
        	}
        	else
        	{
        		initString = "";
        	}
        	
        }
    }	

}
