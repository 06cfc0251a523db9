/*
 * Downloads lottery result pages and prize pages over HTTP and scrapes them with plain string
 * searches into lists of Lotto_Number and FuPu_Data. handleFeed reads the whole page and rewrites
 * several known table-cell openings into one marker tag. It then picks a table by its heading text
 * and walks the rows; when no known heading is found, it falls back to UDNParse, which can fall
 * back again to UDNParse539. handleFuPuFeed(url, encode) downloads a page and passes the text to
 * handleMyFuPu, while the one-argument overload scrapes raw page markup. The shared m_httpGet
 * field lets StopLoading, called from another thread, abort the request that is in flight.
 */
package com.PelteDex.Lotto;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.SAXException;

public class FeedHandler {
	private static final String LOG_TAG = "FeedHandler";
    protected static final SimpleDateFormat[] RFC822_DATE_FORMAT = new SimpleDateFormat[]{
        new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z"),
        new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z"),
        new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss a z")};
  
    protected static final SimpleDateFormat RFC822_USA_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    
    protected static final SimpleDateFormat[] ISO8601_DATE_FORMATS = {new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz"), 
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")};
    
    private boolean isType = false;
    private boolean isFeed = false;
    private boolean isItem = false;
    
    private boolean isTitle = false;
    private boolean isLink = false;
    private boolean isPubdate = false;
    private boolean isGuid = false;
    private boolean isDescription = false;
    private boolean isSource = false;
    
    private String mHrefAttribute;
    private int maxItems = 0;
    private int mNbrItems = 0;
    private StringBuffer mSb;
    private Context mCtx = null;
    private boolean bSkipCheckDate = false;
    
    /**
     * Holds the request currently being executed; it is set before execute and cleared as soon as
     * a response or failure returns, so StopLoading can only abort while a download is pending.
     */
    public HttpGet m_httpGet = null;


    public void StopLoading()
    {
        // Aborting makes a pending execute throw, so handleFeed or handleFuPuFeed then returns
        // null.
        // Read once: the download thread clears the field when its request returns.
        HttpGet httpGet = m_httpGet;
        if( httpGet != null ) httpGet.abort();
    }

    /**
     * The download limit preference is read once here, so a later change to the preference needs a
     * new handler.
     */
    public FeedHandler(Context ctx){
        this.maxItems = SharedPreferencesHelper.getPrefMaxDownload(ctx);
    	this.mCtx = ctx;
    }

    /**
     * Downloads the page and parses up to 10 draw results from it.
     * 
     * @param strFeedURL
     * @throws SAXException
     * @throws IOException
     * @throws ParserConfigurationException
     */
    public ArrayList<Lotto_Number> handleFeed(String strFeedURL, String encode) throws IOException, SAXException, ParserConfigurationException {
    	// Sets a 12 s connect timeout and a 15 s read timeout; each call builds its own client,
    	// which is shut down after the body has been read.
    	HttpParams params = new BasicHttpParams();
    	HttpConnectionParams.setConnectionTimeout(params, 12000);
    	HttpConnectionParams.setSoTimeout(params, 15000);
        HttpClient httpclient = new DefaultHttpClient(params);
        // Published before execute so that StopLoading can abort this request.
        m_httpGet = new HttpGet();
        try {
            //set url to the downloader
            URL feedUrl = new URL(strFeedURL);
            // A malformed URL string throws MalformedURLException out of the method, while a URL
            // that fails URI conversion returns null.
            m_httpGet.setURI((feedUrl).toURI());
        }
        catch (URISyntaxException e) {
        	Log.d("News","Feed Error 1");
            e.printStackTrace();
            return null;
        }
        bSkipCheckDate = false;
        //start downloading
        InputStream is;
        try {
        	// Any failure here, including the IOException produced by an abort, returns null
        	// instead of throwing.
        	HttpResponse rp = httpclient.execute(m_httpGet);
            HttpEntity ht = rp.getEntity();
            // Cleared once the response arrives; from this point StopLoading no longer reaches
            // this request.
            m_httpGet = null;
            is = ht.getContent();
        }
        catch(Exception e) {
        	Log.d("News","Feed Error 2");
            m_httpGet = null;
            return null;
        }
        
        //read the response in 1kb chunks
        byte[] buffer = new byte[1024];
        int bufferReadResult;
        ByteArrayBuffer baf = new ByteArrayBuffer(1024);
        try {
            while( true )
            {
                // Only bufferReadResult bytes are appended, so a short final read of 300 bytes
                // adds 300 bytes, not 1024.
                bufferReadResult = is.read(buffer); //read
                if( bufferReadResult == -1 ) break; //if no more data - quit
                baf.append(buffer, 0, bufferReadResult);
            }
        } finally {
            // Runs even if a read throws; that exception still propagates to the caller.
            is.close();
            httpclient.getConnectionManager().shutdown();
        }

        // Decoding waits for the full download so that multi-byte characters split across 1 KB
        // chunks stay intact; encode must name a supported charset, or
        // UnsupportedEncodingException is thrown.
        String xmlString = new String( baf.toByteArray(), encode );

        // Four cell openings with different widths and colours become the same 12-character marker
        // tag, so the row loop can find each cell with one search and skip the tag with the +12
        // offsets used later.
        xmlString = xmlString.replace("<td width=\"16%\" align=\"center\"><font color=\"#0066cc\"><b>", "<BRUCE_MARK>");
        xmlString = xmlString.replace("<td width=\"17%\" align=\"center\"><b>", "<BRUCE_MARK>");
        xmlString = xmlString.replace("<td width=\"11%\" align=\"center\"><font color=\"#FF0000\"><b>", "<BRUCE_MARK>");
        xmlString = xmlString.replace("<td width=\"23%\" align=\"center\"><b><font color=\"#0066cc\">", "<BRUCE_MARK>");
        // Non-breaking-space separators collapse to commas, so a cell such as 01&nbsp;,&nbsp;02
        // reads 01,02.
        xmlString = xmlString.replace("&nbsp;,&nbsp;", ",");
        xmlString = xmlString.replace("&nbsp;&nbsp;", ",");
        
        // Three heading texts are tried in turn; for the first one found, parsing starts at the
        // end of that heading's row, and if none is found the whole page goes to UDNParse.
        int iStart = xmlString.indexOf("歷年來大樂透開獎號碼列表");
        if( iStart == -1 )
        {
            iStart = xmlString.indexOf("威力彩第一區中獎號碼");
            if( iStart == -1 ) {
                iStart = xmlString.indexOf("歷年來今彩539開獎號碼列表");
                if( iStart == -1 )
                    return UDNParse(xmlString);
                else
                {
                    iStart = xmlString.indexOf("</tr>", iStart);
                }
            }
            else
            {
                iStart = xmlString.indexOf("</tr>", iStart);
            }
        }
        else
        {
            iStart = xmlString.indexOf("</tr>", iStart);
        }
        int iTrStart = 0;
        int count = 0;
        // If the heading row has no closing </tr>, iStart is -1, and indexOf treats a negative
        // start as 0, so the search begins at the top of the page.
        iTrStart = xmlString.indexOf("<tr>", iStart);
        String strBuild = "";

        ArrayList<Lotto_Number> arrLottoNumber = new ArrayList<Lotto_Number>();
        // When no row follows the heading, the result is null rather than an empty list.
        if( iTrStart == -1 )
            return null;
        do
        {
            // count only advances when a row exists, so at most 10 rows are read and the 11th
            // breaks the loop.
            if( iTrStart != -1 && ( ++count ) <= 10 )
            {
                Lotto_Number LottoNumber = new Lotto_Number();
                // The first marked cell of a row is read and then overwritten; the second marked
                // cell is the date, the third is the first number area and the fourth is the
                // second area, each searched from the previous cell's end without being bounded by
                // the row.
                iStart = xmlString.indexOf("<BRUCE_MARK>", iTrStart);
                int iEnd = xmlString.indexOf("</b>", iStart);

                if( iStart != -1 && iEnd != -1 )
                {
                    strBuild = xmlString.substring(iStart + 12, iEnd);
                }

                iStart = xmlString.indexOf("<BRUCE_MARK>", iEnd);
                iEnd = xmlString.indexOf("</b>", iStart);

                if( iStart != -1 && iEnd != -1 )
                {
                    strBuild = xmlString.substring(iStart + 12, iEnd);
                    LottoNumber.m_Date = strBuild;
                }

                iStart = xmlString.indexOf("<BRUCE_MARK>", iEnd);
                iEnd = xmlString.indexOf("</b>", iStart);

                if( iStart != -1 && iEnd != -1 )
                {
                    strBuild = xmlString.substring(iStart + 12, iEnd);
                    LottoNumber.m_NumbersArea1 = strBuild;
                }
                iStart = xmlString.indexOf("<BRUCE_MARK>", iEnd);
                iEnd = xmlString.indexOf("</b>", iStart);

                if( iStart != -1 && iEnd != -1 )
                {
                    strBuild = xmlString.substring(iStart + 12, iEnd);
                    LottoNumber.m_NumbersArea2 = strBuild;
                }
                // The row is added even when no cell matched, leaving its fields unset.
                arrLottoNumber.add(LottoNumber);
                int iDesc = xmlString.indexOf("<description>", iTrStart);
                int iTitleEnd = xmlString.indexOf("</description>", iDesc);

                int iImgStart = xmlString.indexOf("<enclosure type=\"image/jpg\"", iTrStart);
                if( iImgStart != -1 )
                {
                    int iUrlBegin = xmlString.indexOf("url=\"", iImgStart);
                    int iUrlEnd = xmlString.indexOf("\"", iUrlBegin + 5);
                    if( iUrlBegin != -1 && iUrlEnd > iUrlBegin )
                    {
                        strBuild = xmlString.substring(iUrlBegin + 5, iUrlEnd);
                    }
                }
            }
            else
                break;
            // Stepping past the 4-character <tr> makes the next search find the following row.
            iTrStart += 4;
            iTrStart = xmlString.indexOf("<tr>", iTrStart);
        } while( iTrStart != -1);
 
        return arrLottoNumber;
}

    /**
     * Handles a second layout: after the column header text, each row starts with <tr
     * align="center">, the second <td> holds the date and the third holds both number groups.
     * Returns null if the header is missing, and hands over to UDNParse539 when no such row
     * follows the header.
     */
    ArrayList<Lotto_Number> UDNParse(String strAll)
    {
        int iStart = strAll.indexOf("開 獎 日");
        if( iStart == -1 ) { Log.d("News","Feed Error 3"); return null; }
        iStart = strAll.indexOf("<tr align=\"center\"", iStart);
        if( iStart == -1 )
            return UDNParse539(strAll);
        int count = 0;
        ArrayList<Lotto_Number> arrLottoNumber = new ArrayList<Lotto_Number>();
        // Reads at most 10 rows.
        while( iStart != -1 && ( ++count ) <= 10 )
        {
            Lotto_Number LottoNumber = new Lotto_Number();
            // Skips the first cell by jumping past its </td> to the next <td>; the +4 offset skips
            // the <td> tag itself.
            int iStart2 = strAll.indexOf("<td>", iStart);
            iStart2 = strAll.indexOf("</td>", iStart2);
            iStart2 = strAll.indexOf("<td>", iStart2);
            int iEnd = strAll.indexOf("</td>", iStart2);
            if( iStart2 != -1 && iEnd != -1 )
            {
                String strBuild = strAll.substring(iStart2 + 4, iEnd);
               LottoNumber.m_Date = strBuild;
            }
            iStart2 = strAll.indexOf("<td>", iEnd);
            iEnd = strAll.indexOf("</td>", iStart2);
            if( iStart2 != -1 && iEnd != -1 )
            {
                String strBuild = strAll.substring(iStart2 + 4, iEnd);

                // The number groups are split on two ideographic spaces (U+3000), or otherwise on
                // the spaced label, whose 5 characters are skipped; if neither is present, both
                // areas stay unset.
                int iDiv = strBuild.indexOf("\u3000\u3000");
                if( iDiv != -1 )
                {
                	LottoNumber.m_NumbersArea1 = strBuild.substring(0, iDiv);
                	LottoNumber.m_NumbersArea2 = strBuild.substring(iDiv + 2);
                }
                else if( ( iDiv=strBuild.indexOf(" 特別號 ") ) != -1 )
                {
                	LottoNumber.m_NumbersArea1 = strBuild.substring(0, iDiv);
                	LottoNumber.m_NumbersArea2 = strBuild.substring(iDiv + 5);
                }
            }

            arrLottoNumber.add(LottoNumber);
            // 18 is the length of the row-start marker, so the next search begins just past it.
            iStart += 18;
            iStart = strAll.indexOf("<tr align=\"center\"", iStart);
        }

        return arrLottoNumber;
    }

    /**
     * Handles a third layout in which rows start at <td colspan="3"> and values sit in <div
     * align="center"> blocks. The second div is the date and the third is the numbers, each with
     * spaces removed, so "01 02 03" becomes "010203". Returns null when the header or the first
     * row is missing.
     */
    ArrayList<Lotto_Number> UDNParse539(String strAll)
    {
        int iStart = strAll.indexOf("開 獎 日");
        if( iStart == -1 ) { Log.d("News","Feed Error 3-539"); return null; }
        iStart = strAll.indexOf("<td colspan=\"3\"", iStart);
        if( iStart == -1 )
            return null;
        int count = 0;
        ArrayList<Lotto_Number> arrLottoNumber = new ArrayList<Lotto_Number>();
        // count advances on every pass, so at most 10 rows are examined even if fewer are kept.
        while( iStart != -1 && ( ++count ) <= 10 )
        {
            Lotto_Number LottoNumber = new Lotto_Number();
            int iStart2 = strAll.indexOf("<div align=\"center\">", iStart);
            iStart2 = strAll.indexOf("</div>", iStart2);
            iStart2 = strAll.indexOf("<div align=\"center\">", iStart2);
            int iEnd = strAll.indexOf("</div>", iStart2);
            if( iStart2 != -1 && iEnd != -1 )
            {
                // 20 is the length of <div align="center">.
                String strBuild = strAll.substring(iStart2 + 20, iEnd);
                strBuild = strBuild.replace(" ", "");
                LottoNumber.m_Date = strBuild;
            }
            iStart2 = strAll.indexOf("<div align=\"center\">", iEnd);
            iEnd = strAll.indexOf("</div>", iStart2);
            if( iStart2 != -1 && iEnd != -1 )
            {
                String strBuild = strAll.substring(iStart2 + 20, iEnd);
                strBuild = strBuild.replace(" ", "");
               LottoNumber.m_NumbersArea1 = strBuild;
               // only rows that have numbers are kept
               arrLottoNumber.add(LottoNumber);
            }
            // 15 is the length of the row-start marker <td colspan="3".
            iStart += 15;
            iStart = strAll.indexOf("<td colspan=\"3\"", iStart);
        }
        return arrLottoNumber;
    }


  

  //FUPU
  public ArrayList<FuPu_Data> handleFuPuFeed(String strAll)
  {
	  // Joins text split across the two adjacent spans into one run, so the later substring calls
	  // capture it without that inner markup.
	  strAll = strAll.replace("</span> <span class=\"no_red\">", "");
	  ArrayList<FuPu_Data> arrFuPu = new ArrayList<FuPu_Data>();
      int iTopic = strAll.indexOf("<dt class=\"invoce_topic\">");
      if( iTopic == -1 ) return null;
	  int iStart;
	  int iEnd;
	  String s;
	  
      while( iTopic != -1 )
      {
          FuPu_Data FuPu = new FuPu_Data();
          iEnd = strAll.indexOf("</dt>", iTopic);
          if( iEnd != -1 )
          {
              s = strAll.substring(iTopic + 25, iEnd);
              FuPu.m_Title = s;
          }
          // If the title's </dt> is missing, iEnd is -1 and the next search starts from position
          // 0.
          iStart = iEnd;
          
          //1000 special
    	  s = "特別獎";
          iStart = strAll.indexOf(s, iStart);
          if( iStart != -1 )
          {
        	  // 14 is the length of <b class="sp">.
        	  iStart = strAll.indexOf("<b class=\"sp\">", iStart);
        	  if( iStart != -1 )
        	  {
                  iEnd = strAll.indexOf("</b>", iStart);
                  if( iStart != -1 && iEnd != -1 )
                  {
                      s = strAll.substring(iStart + 14, iEnd);
                      FuPu.m_Special1000 = s;
                  }
        	  }
          }
          // If the label was not found, iEnd still holds the previous end, so the next label
          // search resumes from there.
          iStart = iEnd;
          
          //Special
    	  s = "特獎";
          iStart = strAll.indexOf(s, iStart);
          if( iStart != -1 )
          {
        	  iStart = strAll.indexOf("<b class=\"sp\">", iStart);
        	  if( iStart != -1 )
        	  {
                  iEnd = strAll.indexOf("</b>", iStart);
                  if( iStart != -1 && iEnd != -1 )
                  {
                      s = strAll.substring(iStart + 14, iEnd);
                      FuPu.m_Special = s;
                  }
        	  }
          }
          iStart = iEnd;
          
          //First
    	  s = "頭獎";
          iStart = strAll.indexOf(s, iStart);
          if( iStart != -1 )
          {
              // Values are collected from each <b> up to the sentence that follows the list, each
              // running to the next </span> with inner sp span tags removed; if that limit text is
              // absent, iStartLimit is -1 and no values are read.
              int iStartLimit = strAll.indexOf("8位數號碼與上列號碼相同者", iStart);
              int iStart2 = strAll.indexOf("<b>", iStart);
              // Reset to 0, so a section with no first-prize values makes the next label search
              // start from the top of the page.
              iEnd = 0;
              while( iStart2 != -1 && iStart2 < iStartLimit )
              {
                  iEnd = strAll.indexOf("</span>", iStart2);
                  if( iEnd != -1 )
                  {
                      String strBuild = strAll.substring(iStart2 + 3, iEnd);
                      strBuild = strBuild.replace("<span class=\"sp\">", "");
                      FuPu.m_First.add(strBuild);
                  }
                  else
                      break;
                  iStart2 = strAll.indexOf("<b>", iEnd);
              }

          }
          iStart = iEnd;
          
          //Six
    	  s = "增開";
          iStart = strAll.indexOf(s, iStart);
          if( iStart != -1 )
          {
        	  // 16 is the length of span class="sp">, which is matched without its opening <.
        	  iStart = strAll.indexOf("span class=\"sp\">", iStart);
        	  if( iStart != -1 )
        	  {
                  iEnd = strAll.indexOf("</span>", iStart);
                  if( iStart != -1 && iEnd != -1 )
                  {
                      s = strAll.substring(iStart + 16, iEnd);
                      FuPu.m_Six = s;
                  }
        	  }
          }
          iStart = iEnd;          
          
          //Date
    	  s = "日期";
          iStart = strAll.indexOf(s, iStart);
          if( iStart != -1 )
          {
        	  iStart = strAll.indexOf("</label>", iStart);
        	  if( iStart != -1 )
        	  {
                  // The date runs from just after the 8-character </label> to the closing </dt>,
                  // found without moving iEnd.
                  int iDateEnd = strAll.indexOf("</dt>", iStart);
                  if( iStart != -1 && iDateEnd != -1 )
                  {
                      s = strAll.substring(iStart + 8, iDateEnd);
                      FuPu.m_Date = s;
                  }
        	  }
          }

          
         arrFuPu.add(FuPu); 
         // The check comes after the add, so at most three sections are returned.
         if( arrFuPu.size() > 2 ) break;
         // Skipping the 25-character topic tag moves the search on to the next section.
         iTopic += 25;
         iTopic = strAll.indexOf("<dt class=\"invoce_topic\">", iTopic);
      }
      return arrFuPu;
  }
  
  /**
   * Uses the same download steps as handleFeed, but passes the decoded text to handleMyFuPu
   * instead of the scrapers.
   */
  public ArrayList<FuPu_Data> handleFuPuFeed(String strFeedURL, String encode) throws IOException, SAXException, ParserConfigurationException {
      HttpParams params = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(params, 12000);
      HttpConnectionParams.setSoTimeout(params, 15000);
      
      HttpClient httpclient = new DefaultHttpClient(params);
      m_httpGet = new HttpGet();
      try {
          //set url to the downloader
          URL feedUrl = new URL(strFeedURL);
          m_httpGet.setURI((feedUrl).toURI());
      }
      catch (URISyntaxException e) {
          Log.d("News","FuPu_1");
          e.printStackTrace();
          return null;
      }
      bSkipCheckDate = false;
      //start downloading
      InputStream is;
      try {
          HttpResponse rp = httpclient.execute(m_httpGet);
          HttpEntity ht = rp.getEntity();
          m_httpGet = null;
          is = ht.getContent();
      }
      catch(Exception e) {
    	  m_httpGet = null;
          Log.d("News","FuPu_2");
          return null;
      }

      //read the response in 1kb chunks
      byte[] buffer = new byte[1024];
      int bufferReadResult;
      ByteArrayBuffer baf = new ByteArrayBuffer(1024);
      try {
          while( true )
          {
              bufferReadResult = is.read(buffer); //read
              if( bufferReadResult == -1 ) break; //if no more data - quit
              baf.append(buffer, 0, bufferReadResult);
          }
      } finally {
          is.close();
          httpclient.getConnectionManager().shutdown();
      }

      String strAll = new String( baf.toByteArray(), encode );
      return handleMyFuPu(strAll);
  }
  
  /**
   * Reads sections 0 and 1 from text with numbered tags, where each value for section j lies
   * between j_name> and <j_name; for example, the title of section 0 lies between 0_title> and
   * <0_title. A missing title makes the whole result null. First-prize values are read for indexes
   * 0 to 9 until one is missing, and the other fields are stored exactly as
   * MyDialog.Util.subString returns them, including null.
   */
  public ArrayList<FuPu_Data> handleMyFuPu(String strAll)
  {
	  ArrayList<FuPu_Data> arrFuPu = new ArrayList<FuPu_Data>();
	  String strBuild;
	  for( int j = 0; j < 2; j++ )
	  {
		  FuPu_Data FuPu = new FuPu_Data();
		  strBuild = MyDialog.Util.subString(strAll, j + "_title>", "<" + j + "_title");
		  if( strBuild == null ) return null;
		  FuPu.m_Title = strBuild;
	      for( int i = 0; i < 10; i++ )
	      {
	    	  strBuild = MyDialog.Util.subString(strAll, j + "_" + i + "_first>", "<" + j + "_" + i + "_first");
	    	  if( strBuild == null ) break;
	    	  FuPu.m_First.add(strBuild);
	      }
	      
    	  strBuild = MyDialog.Util.subString(strAll, j + "_six>", "<" + j + "_six");
    	  FuPu.m_Six = strBuild;
    	  
    	  strBuild = MyDialog.Util.subString(strAll, j + "_special>", "<" + j + "_special");
    	  FuPu.m_Special = strBuild;
    	  
    	  strBuild = MyDialog.Util.subString(strAll, j + "_special1000>", "<" + j + "_special1000");
    	  FuPu.m_Special1000 = strBuild;
    	  
    	  strBuild = MyDialog.Util.subString(strAll, j + "_date>", "<" + j + "_date");
    	  FuPu.m_Date = strBuild;
    	  
    	  arrFuPu.add(FuPu);
    	  
	  }    	  
      return arrFuPu;
  }
  
  
}
