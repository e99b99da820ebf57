/*
 * Holds a record's _id and recid as public int fields.
 */
package cn.gov.gardarel.app.db;

public class DocSave {
	 /** 信息ID */
	  public int _id;
	  
	  /** 信息ID*/
	  public int recid;
	  
	  public DocSave(){};
	  
	  public DocSave(int recid) {
		  this.recid = recid;
	}
	
}
