/*
 * Runs a listener's ThreadRun on a new thread, then calls ThreadEnd, then posts either the success
 * or the failure message number to a Handler. The Handler delivers it on its own looper thread.
 * The Context is ignored, and this code shows no dialog.
 */
package com.PelteDex.Lotto;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ThreadProgressDialog 
{
	private Handler m_EventHandler;
	private int m_nMessage; // 傳給ThreadRun(int)哪個事件編號
	ThreadProgressDialog_Listen m_listen;

	public ThreadProgressDialog(Context parent)
	{
		
	}
	
	/**
	 * Does nothing if either argument is null. The thread reads the fields rather than the
	 * arguments, so a second Start on the same instance can change what a running thread uses.
	 */
	public void Start(ThreadProgressDialog_Listen listen, Handler EventHandler, int message, int failmessage)
	{
		m_nMessage = message;
		if (listen!=null && EventHandler!=null)
		{
			m_listen = listen;
			m_EventHandler  = EventHandler;
			
			Thread thread = new Thread()
			{  
				@Override  
				public void run()
				{
					// Stays false if ThreadRun throws, so a failing run posts failmessage.
					boolean result = false;
					try
					{
						if (m_listen!=null)
							result = m_listen.ThreadRun(m_nMessage);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						try
						{
							if (m_listen!=null)
								m_listen.ThreadEnd(m_nMessage);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						if (m_EventHandler!=null)
						{
							if (result)
							{
								Message msg = m_EventHandler.obtainMessage(m_nMessage, 1, 1, null);  
								m_EventHandler.sendMessage(msg);
							}
							else
							{
								Message msg = m_EventHandler.obtainMessage(failmessage, 1, 1, null);  
								m_EventHandler.sendMessage(msg);
							}
						}
					}
				}
			};
			thread.start();
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Listen
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public interface ThreadProgressDialog_Listen
	{
		boolean ThreadRun(int message);
		void ThreadEnd(int message);
	}
}
