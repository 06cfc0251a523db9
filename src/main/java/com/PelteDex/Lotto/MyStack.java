/*
 * Keeps one flag rather than a real stack: push sets it, and pop or clear resets it.
 */
package com.PelteDex.Lotto;

public class MyStack
{
	private int count = 0;
	
	/* public functions */
	public void clear()
	{
		count=0;
	}
	
	public boolean isEmpty()
	{
		return count==0;
	}
	
	public void pop()
	{
		count=0;
	}
	
	public void push(Integer in)
	{
		count = 1;
	}
}
