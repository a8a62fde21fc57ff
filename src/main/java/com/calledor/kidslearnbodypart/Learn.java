/*
 * Shows one body part at a time as a large picture, its name and a spoken clip, chosen either by
 * tapping a thumbnail in the gallery or by stepping with the previous and next buttons. Both paths
 * share img_postion as an index into the parallel images and name_array arrays and into the clip
 * set of the Fillsounds helper. Before each new clip, the stream kept in streamId is stopped, and
 * the new stream's id replaces it. The back key also stops the current clip, and onDestroy
 * releases both sound pools.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calledor.common.Fillsounds;

public class Learn extends Activity {
	Gallery gallery;
	ImageView imageview1;
	int[] colormy = new int[30];
	TextView flower_name;
	private AdView mAdView;
	Fillsounds objfillsounds;
	Activity activity;
	SoundPool sounds;
	int sound_priv, sound_comp, sound_animal;
	int streamID_animal;
	AudioManager audiomanager;
	float volume;
	SharedPreferences preferences;
	boolean vibrate, sound;
	Resources res;
	String num3;
	/**
	 * Forty thumbnails whose order must match name_array entry for entry, since one position picks
	 * the picture, the label and the clip: position 2 is btneye, "Eye" and clip 2.
	 */
	int[] images = {R.drawable.btnchin, R.drawable.btnear, R.drawable.btneye,
			R.drawable.btnhair, R.drawable.btnhead, R.drawable.btnlegs,
			R.drawable.btnlips, R.drawable.btnnose, R.drawable.btnstomach,
			R.drawable.btntongue, R.drawable.btncheek, R.drawable.btnface,
			R.drawable.btnfinger, R.drawable.btnhand, R.drawable.btnmouth,
			R.drawable.btnneck, R.drawable.btnshoulder, R.drawable.btnteeth,
			R.drawable.btnthumb, R.drawable.btntoe, R.drawable.btnbackbody,
			R.drawable.btnchest, R.drawable.btnelbow, R.drawable.btneyebrow,
			R.drawable.btnforearm, R.drawable.btnforehead,
			R.drawable.btnknee, R.drawable.btnpalm, R.drawable.btnupperarm,
			R.drawable.btnwaist, R.drawable.btnankle, R.drawable.btnbelly,
			R.drawable.btncalf, R.drawable.btnfoot, R.drawable.btneyelash,
			R.drawable.btnheel, R.drawable.btnlowerleg, R.drawable.btnthigh,
			R.drawable.btntrunk, R.drawable.btnwrist};

	String[] name_array = {"Chin", "Ear", "Eye", "Hair", "Head", "Legs",
			"Lips", "Nose", "Stomach", "Tongue", "Cheek", "Face", "Finger",
			"Hand", "Mouth", "Neck", "Shoulder", "Teeth", "Thumb", "Toe",
			"Back Body", "Chest", "Elbow", "Eyebrow", "Forearm", "Forehead",
			"Knee", "Palm", "Upper Arm", "Waist", "Ankle", "Belly", "Calf",
			"Foot", "Eyelash", "Heel", "Lower Legs", "Thigh", "Trunk", "Wrist"};
	int[] sound_array = new int[40];
	public int img_postion = 0;// current image index
	int streamId = 0;// instance id of the playing sound

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn);
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		imageview1 = (ImageView) findViewById(R.id.image1);
		flower_name = (TextView) findViewById(R.id.flower_name);
		res = getResources();
		activity = this;
		// The helper is made here, before any tap or key press can reach it; only the clips load on
		// a background thread, and one not yet loaded plays nothing.
		objfillsounds = new Fillsounds(activity);
		new Thread() { // Loading sound resources

			public void run() {
				objfillsounds.fillsound(activity);
			}
		}.start();
		// Allows up to 40 streams at once on the music stream; this pool is released in onDestroy
		// together with the helper's own pool.
		sounds = new SoundPool(40, AudioManager.STREAM_MUSIC, 0);
		audiomanager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		volume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Both settings default to true when the options screen has never stored them.
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);
		gallery = (Gallery) findViewById(R.id.gallery1);
		gallery.setAdapter(new ImageAdapter(this));// setting the image adapter
													// to the Gallery
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position is the gallery index and goes straight into images and name_array, so the
			// adapter must offer exactly as many items as those arrays hold. The old stream is
			// stopped before the new id is stored, so that the next change can stop this one in
			// turn.
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				imageview1.setImageResource(images[position]);
				objfillsounds.stopsound(streamId);
				streamId = objfillsounds.playanimalsound(position);
				flower_name.setText(name_array[position]);
				img_postion = position;
			}

		});
	}
	/**
	 * Handles both arrow buttons by view id; setSelection moves the gallery so the thumbnail strip
	 * stays in step with the large picture.
	 */
	public void btn_click(View v) {
		switch (v.getId()) {

		case R.id.btn_previous:
			// From 5, previous goes to 4 and plays clip 4; at 0 there is nothing before, so the
			// first picture and name are shown again and its clip is replayed without moving the
			// gallery.
			if (img_postion > 0) {
				img_postion--;
				imageview1.setImageResource(images[img_postion]);
				gallery.setSelection(img_postion);
				flower_name.setText(name_array[img_postion]);
				objfillsounds.stopsound(streamId);
				streamId=objfillsounds.playanimalsound(img_postion);
			} else if (img_postion == 0) {
				imageview1.setImageResource(images[img_postion]);
				flower_name.setText(name_array[img_postion]);
				objfillsounds.stopsound(streamId);
				streamId=objfillsounds.playanimalsound(img_postion);
			}
			break;

		case R.id.btn_next:
			// The last index is 39 for the 40 images; at 39, next does nothing, not even a replay.
			if (img_postion < (images.length - 1)) {
				img_postion++;
				imageview1.setImageResource(images[img_postion]);
				gallery.setSelection(img_postion);
				flower_name.setText(name_array[img_postion]);
				objfillsounds.stopsound(streamId);
				streamId=objfillsounds.playanimalsound(img_postion);
			}
			break;

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only stops the current clip; the default handling then closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			objfillsounds.stopsound(streamId);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sounds.release();
		objfillsounds.sounds.release();
	}

	/**
	 * Supplies one thumbnail per entry of images, using the position itself as both item and id.
	 */
	public class ImageAdapter extends BaseAdapter {
		int itembackground;
		Context context;

		public ImageAdapter(Context c) {
			// The attributes come from the activity's theme, and recycle must follow the last read
			// from them.
			TypedArray styler = obtainStyledAttributes(R.styleable.Gallery1);// Gets
																						// the
																						// style
																						// of
																						// the
																						// Gallery

			context = c;
			// Falls back to 0, meaning no background, when the theme does not define the
			// attribute.
			itembackground = styler.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
			styler.recycle();// clearing the style
		}

		public int getCount() {
			return images.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View v, ViewGroup vg) {
			ImageView imageView;
			// This function handles the rendering of the thumbnails
			if (v == null)// creates a new image View if the view is null
			{
				Log.d("In getview", "*");
				imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.btnmouth);
				imageView.setImageResource(images[position]);// placing a thumbnail
															// of the original
															// image to the
															// ImageView
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);// scaling the
																	// ImageView
																	// (to fill
																	// the
																	// image)
				imageView.setLayoutParams(new Gallery.LayoutParams(150, 150)); // setting
																				// the
																				// parameters
																				// of
																				// the
																				// ImageView
				Log.d("img set ", "*");
			} else {
				imageView = (ImageView) v;// or reusing the old ImageView
			}
			imageView.setBackgroundResource(itembackground);// setting the
															// background of the
															// image
			return imageView;
		}
	}
}
