/*
 * Produces a random ordering of every five-digit number, saves it to ID.tmp with Java
 * serialization, and checks whether strings are all digits or numeric user ids. main fills the
 * shared static list through produceNum only while it is still null, then writes it out;
 * ServiceUtils reads that file back.
 */
package org.jivesoftware.spark.core.util;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.spark.core.util.log.Log;

public class NumberUtils implements Serializable{

	private static ArrayList list = null;
	
	public static void main(String argv[])
	   {
		
		  try
	         {
	            // Save the list.
	            FileOutputStream ostream = new FileOutputStream("ID.tmp");
	            ObjectOutputStream p = new ObjectOutputStream(ostream);
	            if(list == null){
	            	list = produceNum();
	            }
	            
	            p.writeObject(list);
	            p.flush();
	            ostream.close();
	            
	            
	         }	catch (Exception ex)
	         	{
	         		ex.printStackTrace();
	         	}
	   }
	
	public static ArrayList produceNum(){
		list = new ArrayList();
		int n = 90000;
		Random rand = new Random();
		boolean[] bool = new boolean[n + 10000];
		int num = 0;
		for (int i = 0; i < n; i++) {
			// Each draw lands in 10000..99999 (nextInt giving 0 yields 10000, 89999 yields 99999),
			// and repeats are redrawn. So the 90000 picks end up covering all 90000 such numbers,
			// and the flag array of n + 10000 reaches index 99999.
			do {
				// 如果产生的数相同再重新产生
				num = rand.nextInt(n) + 10000;
			} while (bool[num]);
			bool[num] = true;
			list.add(num);
		}
		Log.debug(list.toString());
		
		return list;
	}
	
	/**
	  * 判断字符串是否是数字
	  */
	 public static boolean isNumeric(String str){ 
	    if (!ModelUtil.hasLength(str)) return false;
		 Pattern pattern = Pattern.compile("[0-9]*"); 
	    Matcher isNum = pattern.matcher(str);
	    if( !isNum.matches() ){
	     return false; 
	    } 
	    return true; 
	 }
	 
	 /**
	  * <pre>
	  	判断字符串是否是正确的spark用户id 
	  	正确的用户id要么是普通的qq号
	  	要么是格式为"分区-qq号"
	  </pre>
	  */
	 public static boolean isUsername(String str){ 
		
		if (!ModelUtil.hasLength(str)) return false;
		 
		// matches() needs the whole string to fit one branch, so "12-345" and "12345" pass while
		// "12-" and "a1" fail.
		Pattern pattern = Pattern.compile("^([0-9]+-[0-9]+)|([0-9]+)$"); 
	    Matcher isNum = pattern.matcher(str);
	    if( !isNum.matches() ){
	     return false; 
	    } 
	    return true; 
	 }
}
