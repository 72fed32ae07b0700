/*
 * Feeds a RecyclerView with one row per Exercise, inflating item_exercise and filling in its image
 * and name on bind. A tap on a row starts ExerciseView with that pose's drawable id and name as
 * extras.
 */
package app.yoga.beginners.daily.workout.fitness.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.yoga.beginners.daily.workout.fitness.model.Exercise;

import com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.ExerciseView;
import com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.R;

import java.util.List;

/**
 * Rows of poses, each with its image and name; a tap opens that pose in ExerciseView.
 */
public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {

	/**
	 * Read by position on every bind and for the item count, so replacing or changing the list
	 * needs a notify call before the rows refresh.
	 */
	public List<Exercise> exercises;
	public Context context;

	public ExerciseAdapter(List<Exercise> exercises, Context context) {
		this.exercises = exercises;
		this.context = context;
	}

	public static class ExerciseViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;
		public TextView name;

		public ExerciseViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.ex_img);
			name = itemView.findViewById(R.id.ex_name);
		}
	}

	@Override
	public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to the parent itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise, parent, false);
		return new ExerciseViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ExerciseViewHolder holder, int position) {
		Exercise exercise = exercises.get(position);
		holder.image.setImageResource(exercise.imageRes);
		holder.name.setText(exercise.name);
		// Holders are reused, so each bind replaces the listener with one for the pose now at this
		// position.
		holder.itemView.setOnClickListener(view -> {
			Intent intent = new Intent(context, ExerciseView.class);
			// The extra keys image_id and name are the ones the pose screen is opened with.
			intent.putExtra("image_id", exercise.imageRes);
			intent.putExtra("name", exercise.name);
			// The context is not an activity, so the screen opens in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		});
	}

	@Override
	public int getItemCount() {
		return exercises.size();
	}
}
