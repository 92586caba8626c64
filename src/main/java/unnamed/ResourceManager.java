/*
 * Holds the game's shared state as static fields that other classes read and write directly: the
 * current level, the chosen jet, plane and level unlock flags, ship levels and per-level scores.
 * It also supplies split, which Dialogue uses on "#"-separated text, a one-shot HTTP status check,
 * and a garbage collection request.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

public class ResourceManager
{
        public static int level = 1;
        public static int jetPlayer = 0; //default jet
        /**
         * Holds one flag per plane, seven in all, and the first three are open from the start.
         */
        public static boolean isUnlockPlane[] = new boolean[]{
        true,true,true,false,false,false,false
        };
        /**
         * There are ten level slots, and only the first starts unlocked.
         */
        public static int levelUnlock[] = new int[]
        {
        1,0,0,0,0,0,0,0,0,0
        };
        public static int shipLevel[] = new int[]
        {
        1,1,1,1,1,1,1
        };
        
        public static int guardLevel = 1;


        public static int ScoreLevels[] = new int[]
        {
             0,0,0,0,0,0,0,0,0,0
        };
        
        public static String country[] = new String[]
        {
        "ALL","ARS","BDT","BRL","CLP","COP","CRC","CYP","DOP","ECS",
        "SVC","HNL","IEP","KES","KWD","LVL","LTL","LUF","MXN","ANG",
        "PAB","PYG","PEN","SAR","SGD","UYU","VEF"
        };

        public static String connection;
        
        public static int gameCompleted = 0;

        /** Nothing ends the trial, so it stays in force. */
        public static boolean isTrial = true;

        public static void selectJetPlayer(int selectedJet)
        {
            jetPlayer = selectedJet;
        }

        public static int getJetPlayer()
        {
        return jetPlayer;
        }

    public static int indexLanguage = 0;   
        
        
       
    public static String[] split(String str,String pola)
    {
        Vector tokens = new Vector();
        int i = 0;
        int l = pola.length();
        // Cuts at each separator from the left, so "a#b#" gives "a", "b" and "". A string without
        // the separator comes back whole in a one-element array.
        for(i = str.indexOf(pola); i >= 0; i = str.indexOf(pola))
        {
            tokens.addElement(str.substring(0, i));
            str = str.substring(i + l);
        }

        tokens.addElement(str);
        String tokenArray[] = new String[tokens.size()];
        if(tokens.size() > 0)
        {
            for(int j = 0; j < tokens.size(); j++)
                tokenArray[j] = (String)tokens.elementAt(j);

        }
        return tokenArray;
    }

    public static String requestUsingGET(String urlString)
    {
        int responseCode = -1;
        // This local shadows the static String field connection, which the method leaves
        // unchanged.
        HttpConnection connection = null;
        String results = "";
        
        // Returns "connected" for a 200 response and "failed" for any other code. If opening or
        // reading throws IOException, it returns the initial "".
        try
        {
          connection = (HttpConnection)javax.microedition.io.Connector.open(urlString);
          
          responseCode = connection.getResponseCode();
          
          if(responseCode == HttpConnection.HTTP_OK)
          {
            results = "connected";
          }
          else
          {
              results = "failed";
          }
        }
        catch(IOException ioExc)
        {
        }
        finally
        {
          // closed also when the response could not be read
          if(connection != null)
          {
              try
              {
                  connection.close();
              }
              catch(IOException closeExc)
              {
              }
          }
        }
        return results;
    }

    public static void cleanUp()
    {
        // This is only a request, and the VM may not collect at once.
        System.gc();
    }
}
