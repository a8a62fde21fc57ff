/*
 * Wraps the database that dbHelper opens with insert, update and query calls for the single user
 * row, the blacklist and seen-message lists, per-level high scores and the word quiz questions.
 * open must be called before any other method, since it sets the database field they all use, and
 * close releases it. The user-row methods all target local_user_id=1, the ID SQLite gives the
 * first row that insertUser adds to an empty table.
 */
package com.calledor.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class dbManager{



	 private SQLiteDatabase database;
	 private dbHelper dbHelper;
	 private Context context;
	  public dbManager(Context c){
		   context=c;
		   
	  	}
	  
	  /**
	   * Returns this so the call can be chained after the constructor.
	   */
	  public dbManager open() throws SQLException {
          dbHelper = new dbHelper(context);
          database = dbHelper.getWritableDatabase();
          
        return this;
   	  }
   	  
    	public void close() {
          dbHelper.close();
    	}
    	
    	
    /**
     * skipped and server_sync start at 0; user_name and bdate stay null until updateUser sets
     * them.
     */
    public long insertUser(String imei,int a_id){
    
	 ContentValues checkin = new ContentValues();
     checkin.put("imei", imei);
     checkin.put("asns_id",a_id);
     checkin.put("skipped",0);
     checkin.put("server_sync",0);
   
	  // Returns the new row ID, or -1 if the insert fails.
	  return  database.insert("user", null, checkin);
  
	  }
    
    public boolean updateUser(String uname,String bday){
    	 ContentValues c = new ContentValues();
     	c.put("user_name", uname);
     	c.put("bdate", bday);
     	// True only when the user row exists; with no row nothing changes and false is returned.
     	return database.update("user",c,"local_user_id=1",null)>0;
	   }
    
	public boolean setSkipped(int val){
    	 ContentValues c = new ContentValues();
     	c.put("skipped", val);
     	
     	return database.update("user",c,"local_user_id=1",null)>0;
	   }
	
	public int getSkipped(){
	    Cursor c;
	    // Returned when no user row exists.
	    int skipped=1;
		c=database.rawQuery("select skipped from user where local_user_id=1",null);
		if(c.moveToFirst()){
			skipped=c.getInt(0);
		}
		c.close();
		
		return skipped;
		}
	
	public String getUserName(){
	    Cursor c;
	    String uname=null;
		c=database.rawQuery("select user_name from user where local_user_id=1",null);
		if(c.moveToFirst()){
			uname=c.getString(0);
		}
		c.close();
		return uname;
		}
	
	public String getIMEI(){
	    Cursor c;
	    Log.d("In getIMEI","*********************************"); 
	    String imei=null;
		c=database.rawQuery("select imei from user where local_user_id=1",null);
		if(c.moveToFirst()){
			imei=c.getString(0);
		}
		c.close();
		Log.d("In getIMEI  imei=" + imei,"*********************************"); 
		return imei;
		}
	
	public boolean isExistsTables(){
		Cursor c;
	    boolean exists=false;
		// True only when a question with ques_id 1 exists, e.g. after the first insertword_Quiz
		// into an empty table.
		c=database.rawQuery("select ques_id from word_Quiz where ques_id=1", null);
		if(c.moveToFirst()){
			exists=true;
		}
		c.close();
		return exists;
	
			
	}

	
	public long blackList(int app_id,int version_code,int list_type){
		 ContentValues checkin = new ContentValues();
	        checkin.put("app_id", app_id);
	        checkin.put("version_code", version_code);
	        checkin.put("list_type",list_type);
	        
		  return  database.insert("blacklist", null, checkin);
	}
    
    public long markAsSeenMsg(int msg_id){
    	 ContentValues checkin = new ContentValues();
    	 checkin.put("msg_id", msg_id);
    	 return  database.insert("seenmsg", null, checkin);  		
    }
    
	/**
	 * With forced true the query is skipped and false is returned. Otherwise the result is true
	 * only for a blacklist row of type 1 that matches both the app and the version code.
	 */
	public boolean isSeenUpdate(int app_id,int version_code,boolean forced){
		Cursor c;
	    boolean has_seen=false;
	    if(!forced){
	    String sql="select app_id from blacklist where app_id="+app_id+" and version_code="+version_code+
	    		" and list_type=1";
		c=database.rawQuery(sql,null);
		if(c.moveToFirst()){
	    has_seen=true;
		}
		c.close();	    
	    }
	    return has_seen;		
	}
	
	public boolean isSeenApp(int app_id){
		Cursor c;
	    boolean has_seen=false;
	    // Matches type 2 rows on app_id alone and ignores version_code.
	    String sql="select app_id from blacklist where app_id="+app_id+" and list_type=2";
		c=database.rawQuery(sql,null);
		if(c.moveToFirst()){
	    has_seen=true;
		}
		c.close();	    
	    return has_seen;		
	}
	
	public boolean isSeenMsg(int msg_id){
		Cursor c;
	    boolean has_seen=false;
	    String sql="select msg_index from seenmsg where msg_id="+msg_id;
	    c=database.rawQuery(sql,null);
		if(c.moveToFirst()){
	    has_seen=true;
		}
		c.close();	    
	    return has_seen;		
	}
	
    public boolean setSync(int val){
   	 ContentValues c = new ContentValues();
    	c.put("server_sync", val);
    	return database.update("user",c,"local_user_id=1",null)>0;
	   }
    
	public int getSync(){
	    Cursor c;
	    // Defaults to 1 when no user row exists, as getSkipped does.
	    int skipped=1;
		c=database.rawQuery("select server_sync from user where local_user_id=1",null);
		if(c.moveToFirst()){
			skipped=c.getInt(0);
		}
		c.close();
		return skipped;
		}
	
	public String getBday(){
	    Cursor c;
	    String uname=null;
		c=database.rawQuery("select bdate from user where local_user_id=1",null);
		if(c.moveToFirst()){
			uname=c.getString(0);
		}
		c.close();
		return uname;
		}
	
	public void insertScores(){
		ContentValues checkin = new ContentValues();
		int i;
		String level_name;
		// Inserts level1 to level4 with score 0. On an empty table SQLite gives them level_id 1 to
		// 4, and a second call adds four more rows.
		for(i=1;i<5;i++){
			level_name="level"+i;
	        checkin.put("quiz_name",level_name);
	        checkin.put("high_score",0);
	         database.insert("high_scores", null, checkin);
	        checkin.clear();
		}
		
	}
	
	public void updateIfHiScore(int level_id,int score){
		Cursor c;
		// The row is found only when the new score beats the stored one: with 7 stored, a score of
		// 9 updates it to 9, while a score of 7 or less leaves it unchanged.
		c=database.rawQuery("SELECT high_score FROM high_scores where level_id="+level_id+" and high_score<"+score, null);
		if(c.moveToFirst()){
			ContentValues con=new ContentValues();
			con.put("high_score", score);
			database.update("high_scores", con,"level_id="+level_id,null);
		}
		c.close();
	}
	    
    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getHighScores(){
    	return database.rawQuery("SELECT * FROM high_scores", null);
	  }
    
	private void updateself_vcode(int vcode) {
		 ContentValues c = new ContentValues();
	     c.put("self_vcode", vcode);
	     database.update("user",c,null,null);
	    }
	//QUIZ WORD QUESTIONS METHODS
	 public long insertword_Quiz(String answer,String option_A,String option_B,String option_C,String option_D,
			 int  image_no){
	  
		 ContentValues initialValues = new ContentValues();
	        initialValues.put("answer", answer);
	        initialValues.put("option_A", option_A);
	        initialValues.put("option_B", option_B);
	        initialValues.put("option_C", option_C);
	        initialValues.put("option_D", option_D);
	        initialValues.put("image_no", image_no);
	        return database.insert("word_Quiz", null, initialValues);
		  
	}
	 
	 /**
	  * Note the parameter order, with to first: getQuestionSet(20, 11) returns up to ten rows with
	  * ques_id 11 to 20 in random order.
	  */
	 public Cursor getQuestionSet(int to,int from)
	 {
		 Log.d("From="+from+"**********to="+to, "******");
		 Cursor c = database.rawQuery("SELECT * FROM  word_Quiz  where ques_id between "+from+" and "+to+" ORDER BY RANDOM() LIMIT 10", null);
		 c.getCount();
		 // The logging loop leaves the cursor after its last row, so callers must move it back,
		 // e.g. with moveToFirst, before reading.
		 while(c.moveToNext()){
		 Log.d("answer="+c.getString(1)+ 
		 "**option_A="+c.getString(2)+
		 "**option_B="+c.getString(3)+
		 "**option_C="+c.getString(4)+
		 "**option_D="+c.getString(5),"***");
		 
		 }
		return c;
	 }

}
