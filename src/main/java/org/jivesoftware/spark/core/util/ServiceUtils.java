/*
 * Reads back the list that NumberUtils.main serialized to ID.tmp in the working directory and logs
 * it with "ss" appended. Try-with-resources closes both streams, and any failure, such as a
 * missing file, is printed.
 */
package org.jivesoftware.spark.core.util;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.jivesoftware.spark.core.util.log.Log;

public class ServiceUtils implements Serializable{

	
	public static void main(String argv[])
	   {
		
		  try (FileInputStream istream = new FileInputStream("ID.tmp");
	               ObjectInputStream q = new ObjectInputStream(istream))
	         {
	            // Read the saved list.
	            
	           
	            ArrayList new_Tree = (ArrayList)q.readObject();
	            
	            Log.debug(new_Tree+"ss");
	            
	         }
	         catch (Exception ex)
	         {
	         	ex.printStackTrace();
	         }
	   }
	
}
