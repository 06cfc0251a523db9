/*
 * Serializable holder for one lottery draw's date and its two number areas, all stored as strings.
 */
package com.PelteDex.Lotto;

import java.io.Serializable;

public class Lotto_Number implements Serializable{
	
	private static final long serialVersionUID = -7060210544600464481L;
	
	public String m_Date;
	public String m_NumbersArea1;
	public String m_NumbersArea2;
}
