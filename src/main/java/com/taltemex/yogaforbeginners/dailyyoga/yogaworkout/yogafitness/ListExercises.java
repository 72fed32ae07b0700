/*
 * Lists every pose as an image and a name in a vertical RecyclerView, with an adaptive banner ad
 * in a frame of the layout. onCreate fills exercises with twenty fixed pairs of drawable and
 * string resource, then creates and loads the banner. Last, it builds an ExerciseAdapter from the
 * filled list and attaches a vertical LinearLayoutManager to the RecyclerView.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.yoga.beginners.daily.workout.fitness.adapter.ExerciseAdapter;
import app.yoga.beginners.daily.workout.fitness.database.DatabaseHelper;
import app.yoga.beginners.daily.workout.fitness.model.Exercise;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ListExercises extends AppCompatActivity {
	public RecyclerView recyclerView;
	public ExerciseAdapter adapter;
	public AdView adView;

	/**
	 * Starts empty at construction and is filled once in onCreate, before the adapter is built
	 * from it.
	 */
	public List<Exercise> exercises =new ArrayList<>();
	public RecyclerView.LayoutManager layoutManager;

	public FrameLayout adContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_exercises);

		new DatabaseHelper(this);
		recyclerView = (RecyclerView) findViewById(R.id.list_exercise);

		// Each entry ties a drawable to a pose name read from resources, so the names follow the
		// device language. ExerciseView picks its image by matching the same name strings, so a
		// pair added or changed here must also change in its if-else chain. The entries are added
		// in this fixed order, which sets their positions in the list.
		exercises.add(new Exercise(R.drawable.ic_anantasane, getResources().getString( R.string.anantasane)));
		exercises.add(new Exercise(R.drawable.ic_bow, getResources().getString(R.string.dhanurasana)));
		exercises.add(new Exercise(R.drawable.ic_bridge, getResources().getString(R.string.setubandhasarvangasana)));
		exercises.add(new Exercise(R.drawable.ic_cat_cow, getResources().getString(	R.string.chakravakasana)));
		exercises.add(new Exercise(R.drawable.ic_chair, getResources().getString(R.string.utkatasana)));
		exercises.add(new Exercise(R.drawable.ic_child, getResources().getString( R.string.balasana)));
		exercises.add(new Exercise(R.drawable.ic_cobra, getResources().getString(R.string.bhujangasana)));
		exercises.add(new Exercise(R.drawable.ic_crane, getResources().getString(R.string.bakasana)));
		exercises.add(new Exercise(R.drawable.ic_dog_looks_down, getResources().getString(R.string.adhomukhasvanasana)));
		exercises.add(new Exercise(R.drawable.ic_heron, getResources().getString(R.string.krauncasana)));
		exercises.add(new Exercise(R.drawable.ic_high_boat, getResources().getString(R.string.paripurnanavasana)));
		exercises.add(new Exercise(R.drawable.ic_janu, getResources().getString(R.string.janusirsasana)));
		exercises.add(new Exercise(R.drawable.ic_mountain, getResources().getString(R.string.tadasana)));
		exercises.add(new Exercise(R.drawable.ic_nataradzhasana, getResources().getString(R.string.natarajasana)));
		exercises.add(new Exercise(R.drawable.ic_plow, getResources().getString(R.string.halasana)));
		exercises.add(new Exercise(R.drawable.ic_puppy, getResources().getString(R.string.uttanashishosana)));
		exercises.add(new Exercise(R.drawable.ic_shear, getResources().getString(R.string.sarpasana)));
		exercises.add(new Exercise(R.drawable.ic_side_angle, getResources().getString(R.string.utthitaparsvakonasana)));
		exercises.add(new Exercise(R.drawable.ic_virabhadrasana, getResources().getString(R.string.virabhadrasana)));
		exercises.add(new Exercise(R.drawable.ic_vyparita, getResources().getString(R.string.viparitakarani)));

		// The banner is added to this frame before it has a size; setAdSize below runs before
		// loadAd, which needs the size to be set first.
		adContainer = (FrameLayout)findViewById(R.id.list_frame);
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000004");
		adContainer.addView(adView);

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density  = outMetrics.density;
		float adWidthPixels = outMetrics.widthPixels;
		// Pixels are divided by density to get dp: 720 pixels at density 2.0 gives 360.
		int adWidth = (int) (adWidthPixels / density);

		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);

		// The adapter is created only after all twenty entries are added, so it is built from the
		// complete list. It receives the base context rather than the activity itself.
		adapter = new ExerciseAdapter(exercises,getBaseContext());
		// Vertical with reverseLayout false, so position 0 is laid out at the top and the list
		// scrolls downward.
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
	}
}
