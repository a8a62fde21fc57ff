/*
 * Creates and upgrades the local SQLite database of five tables: user, blacklist, seenmsg,
 * high_scores and word_Quiz. The static check_db flag chooses how much onCreate builds. A fresh
 * install makes all five tables, while onUpgrade sets the flag so only the quiz and score tables
 * are rebuilt and the user, blacklist and seen-message rows survive.
 */
package com.calledor.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbHelper extends SQLiteOpenHelper {

    private final static  String DATABASE_NAME="wordquizdb";
    private final static  int DATABASE_VERSION=  6;
    	
private static final  String USER="create table user(local_user_id integer primary key,imei text,"+
					"asns_id integer,user_name text,bdate text,skipped integer,server_sync integer);";
private static final String BLACKLIST="create table blacklist(list_id integer primary key,app_id integer,version_code integer,list_type integer);";
private static final String SEEN_MSG="create table seenmsg(msg_index integer primary key,msg_id integer);";
private static final String SCORE_TABLE="create table high_scores(level_id integer primary key,quiz_name text,high_score integer);";
private static final String Create_table_word_quiz = "create table word_Quiz (ques_id integer primary key,answer text not null," +
"option_A text not null" + ",option_B text not null" + ",option_C text not null" + ",option_D text not null" + ",image_no integer not null" +");";

/**
 * Static and not reset in the shown code, so it stays true for the rest of the process once an
 * upgrade has run.
 */
public static boolean check_db=false;

    public dbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
      }
    @Override
    public void onCreate(SQLiteDatabase database) {	
    	if(check_db){ 
    		
    		database.execSQL(Create_table_word_quiz);
    		
    		database.execSQL(SCORE_TABLE);
    	}else{//from blank db to first new version
    	database.execSQL(USER);	
    	database.execSQL(BLACKLIST);	
    	database.execSQL(SEEN_MSG);
    	database.execSQL(SCORE_TABLE);
    	database.execSQL(Create_table_word_quiz);
    	
    	}
    }
    
    @Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// For example, moving from version 5 to 6 drops word_Quiz and high_scores, losing the
		// stored questions and high scores.
		if (oldVersion < newVersion) {
			check_db=true;
			database.execSQL("drop table if Exists " + "word_Quiz");
			database.execSQL("drop table if Exists " + "high_scores");
    		onCreate(database);
		
		}
    
    }
}
