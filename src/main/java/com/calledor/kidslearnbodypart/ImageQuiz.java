/*
 * Runs one level of a picture quiz: the level number from the intent selects a block of question
 * rows from the database, and each row supplies four option texts, an image resource and the
 * correct option number. A correct tap adds to score and moves the cursor to the next row, a wrong
 * tap ends the level as Fail, and running out of rows ends it as Comp; both endings pass the
 * status, score and level to the Result screen and finish. Vibration and sound on each new
 * question follow the vbr and snd preferences, both defaulting to true.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calledor.common.CustomizedExceptionHandler;
import com.calledor.common.dbManager;

import java.util.ArrayList;
import java.util.Random;

public class ImageQuiz extends Activity implements MediaPlayer.OnCompletionListener{
	public static int Number_of_Quat=10;  
	Intent NoNetIntent;
		
	
	PhoneStateListener callStateListener;
	public int num1,num2;
	String num3;
	Activity activity;
	TelephonyManager tMgr;
	Resources res;
	TextView textview1,textview2,textview3,textview4;
	boolean btn_click;
	TextView fruitLabel;
	
	public int tform,tto;
	Random rand;
	TextView ques;
	ImageView optImg1;
	ImageView optImg2;
	ImageView optImg3;
	ImageView optImg4;
	int requestCode1=1;
	private int score=0;
	dbManager db;
	Intent result_intent;
	
	boolean vibrate, sound;
	int correctAnswer;
	Cursor  questionSet;
	TextView btn_option_A;
	TextView btn_option_B;
	TextView btn_option_C;
	TextView btn_option_D;
	TextView btn_next;
	Vibrator mVibrator;
	TextView level_number;
	SharedPreferences preferences;
	private AdView mAdView;
	ArrayList<Integer> ansarray = new ArrayList<Integer>();
	ProgressDialog waitScreen;
	ImageView imageView;
	Dialog dialog;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("at line no. 83","*********");
		setContentView(R.layout.image_quiz);
		mAdView = (AdView) findViewById(R.id.adView);
	    mAdView.loadAd(new AdRequest.Builder().build());
	    Log.d("at line no. 85","*********");		
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		btn_click=false;
		NoNetIntent=new Intent(ImageQuiz.this, NoNet.class);
		level="";
		level = getIntent().getStringExtra("level");
		// A missing or non-numeric level extra throws NumberFormatException here, before any view
		// or database work.
		Integer.parseInt(level);		
		rand=new Random();	
		level_number = (TextView)findViewById(R.id.level_no);
		level_number.setText("Level:"+level);
		Log.d("at line no. 123","*********");
		Log.d("at line no. 128","*********");
		btn_option_A= (TextView)findViewById(R.id.btn_option_A);
		btn_option_B=(TextView)findViewById(R.id.btn_option_B);
		btn_option_C=(TextView)findViewById(R.id.btn_option_C);
		btn_option_D=(TextView)findViewById(R.id.btn_option_D);
		imageView=(ImageView)findViewById(R.id.imageView1);
		Log.d("at line no. 134","*********");		
		Log.d("at line no. 133","*********");
		ques= (TextView)findViewById(R.id.ques);
		Log.d("at line no. 135","*********");
		db = new dbManager(this);
		Log.d("at line no. 138","*********");		
		tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);	
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		vibrate=preferences.getBoolean("vbr",true);
		sound=preferences.getBoolean("snd",true);
		
		result_intent=new Intent(this, Result.class);
		Log.d("at line no. 144","*********");
		// mVibrator is only fetched when vibrate is true, and vibrate is read once above, so
		// getNextQuestion's check of the same flag keeps it from using a null vibrator.
		if(vibrate){mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);}
		Log.d("at line no. 147","*********");
		LoadQues();
		Log.d("at line no. 139","*********");
		dialog=new Dialog(this);		
		// Cancelling this dialog ends the quiz screen as well.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override   
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Log.d("at line no. 159","*********");
	}
	 
	public void ShowResult(String status) {
	    Log.d("In showResult status="+status+"**score="+score+"**level="+level+" ", "**");
	    // The level string is sent on as an int, so Result receives the same number that chose the
	    // questions.
	    int level_id=Integer.parseInt(level);
		Log.d("problem at 178","***");
		result_intent.putExtra("status", status);
		result_intent.putExtra("score", score);
		result_intent.putExtra("level", level_id);
		Log.d("problem at 165","***");
	    // score is reset only after being copied into the intent, so the value sent is the count
	    // of correct answers in this run.
	    score=0;
	    startActivity(result_intent);
	    Log.d("problem at 167","***");
	    finish();
	    Log.d("problem at 178","***");
  }
	String level="";
	public void btn_click(View v)
	{
		
		if(btn_click)
		{
			btn_click=false;
			img_click=true;
			getNextQuestion();
		}
	} 

	public void onclick_option(View v) {
		// Each option view's tag holds its option number as text; it is compared with the number
		// parsed from column 1 of the current row.
		int buttonSelected = Integer.parseInt(v.getTag().toString());
		if (buttonSelected ==  correctAnswer)
		{
			score=score+1;
			getNextQuestion();
		} else{ 
			ShowResult("Fail");
		}
	}   
	public void LoadQues() {
		score=0;
	    
		db.open();
		int level_no = Integer.parseInt(level);
		// For level 3 the arguments are 30 and 21, so each level steps by ten rows: level 1 gives
		// 10 and 1, level 2 gives 20 and 11.
		questionSet = db.getQuestionSet(level_no*10,(level_no-1)*10+1); //fetching 10 questions of level
	    // Columns 2 to 5 fill options A to D, column 6 is an image resource id and column 1 holds
	    // the correct option number as text; an empty result only shows a toast and leaves the
	    // views as laid out.
	    if (questionSet.moveToFirst()) {
	    	btn_option_A.setText(questionSet.getString(2));
	    	btn_option_B.setText(questionSet.getString(3));
	    	btn_option_C.setText(questionSet.getString(4));
	    	btn_option_D.setText(questionSet.getString(5));
	    	imageView.setImageResource(questionSet.getInt(6));
		    correctAnswer=Integer.parseInt(questionSet.getString(1)); 
	    }
	    else
        	Toast.makeText(this, "Error in fetching questions", Toast.LENGTH_SHORT).show();
    	// questionSet is kept after the database closes and is stepped by getNextQuestion, then
    	// closed in onDestroy.
    	db.close();
	}
	private void getNextQuestion() {		
		// moveToNext returns false after the last row, which is how the level ends as Comp once
		// every question has been answered correctly.
		if(questionSet.moveToNext()){
			if(vibrate){ 
				mVibrator.vibrate(300);		
			}
			PlaySound("Next"); 
			btn_option_A.setText(questionSet.getString(2));
	    	btn_option_B.setText(questionSet.getString(3));
	    	btn_option_C.setText(questionSet.getString(4));
	    	btn_option_D.setText(questionSet.getString(5));
	    	imageView.setImageResource(questionSet.getInt(6)); 
		    correctAnswer=Integer.parseInt(questionSet.getString(1));	    					    
		}
	   	else{
			ShowResult("Comp"); 
	   	}
	    
	   
	}	
	
	//Releases the player once its sound has finished
	@Override
	public void onCompletion(MediaPlayer mp) {
	        if (mp != null) {
		            mp.release();
		        }
	 }
	
	/**
	 * Each call makes a new player for the matching clip and registers this activity as its
	 * completion listener, so onCompletion releases it; an unknown result string plays nothing.
	 */
	public void PlaySound(String result) {
		if(sound){
			if ("Comp".equals(result)){
				 MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.music_guitar);
		         mp.setOnCompletionListener(this);
		         mp.start();
			}
			if ("Fail".equals(result)){
				    MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.music_crash);		           
			        mp.setOnCompletionListener(this);
			        mp.start();
			}
			if ("Next".equals(result)){
			        MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.music_next);		           
			        mp.setOnCompletionListener(this);
			        mp.start();
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		questionSet.close();
	}
	private void loadingDialog(String msg){
		waitScreen =  ProgressDialog.show(this, getResources().getString(R.string.app_name), 
				msg, true);
	}
	boolean img_click = true;
}
