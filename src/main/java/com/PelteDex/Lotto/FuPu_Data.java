/*
 * Holds one scraped prize section; only m_First is created up front, so the other fields stay null
 * until they are set.
 */
package com.PelteDex.Lotto;

import java.util.ArrayList;

public class FuPu_Data {
    public String m_Title;
    public String m_Date;
    public String m_Special1000;
    public String m_Special;
    public ArrayList<String> m_First;
    public String m_Six;
    
    public FuPu_Data()
    {
        m_First = new ArrayList<String>();        
    }
}
