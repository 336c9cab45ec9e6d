/*
 * Shows the car inspection from InspectionViewModel's state and forwards the user's actions to it.
 * Both view models come from the activity, so the camera screen sees the same InspectionViewModel
 * and the pendingAngle set here. Retaking an angle stores it and starts the launcher, whose
 * callback makes the main view model navigate to the camera screen.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;

/**
 * The car inspection: the angles to photograph, taken through the camera screen once the camera is
 * allowed (ClickHandler 9), each retaken by a tap; then sent (ViewClickHandler 5). ViewUpdater 5
 * shows the view model's state.
 */
public final class InspectionFragment extends Fragment {

    public static final int DEFAULT_STATE = 0;

    /** The main screen's, which the camera screen shares. */
    public InspectionViewModel viewModel;
    public MainViewModel mainViewModel;
    /**
     * Registered in onCreate because an activity-result launcher has to be registered while the
     * fragment is being created, before it starts; launching it later from a click is allowed.
     */
    public ActivityResultLauncher<Void> resultLauncher;

    public ProgressBar progressBar;
    public Button retryButton, sendButton;
    public ImageView statusIcon;
    public TextView messageText;
    public RecyclerView anglesList;
    public View startGroup;
    public Toast toast;
    /**
     * Two separate adapters so each list keeps its own items; withPhotos decides whether rows get
     * thumbnails and taps.
     */
    public final AngleAdapter anglesAdapter = new AngleAdapter(true), descriptionsAdapter = new AngleAdapter(false);

    public InspectionFragment() {
        super(R.layout.fragment_inspection);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity and built by the app's factory; the view model requests the
        // inspection as it is created, so that happens once per activity, not once per fragment.
        viewModel = new ViewModelProvider(requireActivity(), App.appComponent.viewModelFactory()).get(InspectionViewModel.class);
        // The activity's MainViewModel, got without a factory, which the launcher's callback uses
        // to navigate to the camera screen.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // Once the camera is allowed, the camera screen takes the photos.
        resultLauncher = registerForActivityResult(new TakePictureContract(),
                new ObserverAdapter((Runnable) () -> mainViewModel.navigate(R.id.screen_camera), 1, App.appComponent.toaster()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.pbInspection);
        statusIcon = view.findViewById(R.id.ivInspectionStatus);
        messageText = view.findViewById(R.id.tvInspectionMessage);
        retryButton = view.findViewById(R.id.btnInspectionRetry);
        sendButton = view.findViewById(R.id.btnInspectionSend);
        startGroup = view.findViewById(R.id.llInspectionStart);
        anglesList = view.findViewById(R.id.rvInspectionAngles);
        // The photo list gets the tappable adapter; the descriptions list gets the names-only one.
        anglesList.setAdapter(anglesAdapter);
        ((RecyclerView) view.findViewById(R.id.rvInspectionDescriptions)).setAdapter(descriptionsAdapter);

        retryButton.setOnClickListener(v -> viewModel.requestInspection());
        view.findViewById(R.id.btnInspectionStart).setOnClickListener(new ClickHandler(9, this));
        sendButton.setOnClickListener(new ViewClickHandler(5, this));
        // Tied to the view's lifecycle, so the observer stops with the view and a new view
        // registers a fresh one.
        viewModel.inspectionState.observe(getViewLifecycleOwner(), new ViewUpdater(5, this));
    }

    /** An angle to photograph again: the camera screen takes only this one. */
    public final void retake(InspectionAngle angle) {
        // Set before launching, so the angle is already in the shared view model when the
        // launcher's callback opens the camera screen.
        viewModel.pendingAngle = angle;
        resultLauncher.launch(null);
    }

    /** The angles: with their photos (a tap retakes one), or by name only. */
    public final class AngleAdapter extends ListAdapter<InspectionAngle, AngleAdapter.AngleViewHolder> {
        public final boolean withPhotos;

        AngleAdapter(boolean withPhotos) {
            super(new DiffUtil.ItemCallback<InspectionAngle>() {
                @Override
                public boolean areItemsTheSame(InspectionAngle oldItem, InspectionAngle newItem) {
                    return oldItem.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(InspectionAngle oldItem, InspectionAngle newItem) {
                    return oldItem.equals(newItem);
                }
            });
            this.withPhotos = withPhotos;
        }

        public final class AngleViewHolder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final ImageView photo;

            AngleViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tvAngleName);
                photo = itemView.findViewById(R.id.ivAnglePhoto);
            }
        }

        @Override
        public AngleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AngleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_angle, parent, false));
        }

        @Override
        public void onBindViewHolder(AngleViewHolder holder, int position) {
            InspectionAngle angle = getItem(position);
            holder.name.setText(angle.name);
            // A thumbnail is shown only in the photo list, and only once the angle has a file.
            boolean photo = withPhotos && angle.filepath != null;
            holder.photo.setVisibility(photo ? View.VISIBLE : View.GONE);
            BitmapFactory.Options thumbnail = new BitmapFactory.Options();
            // An inSampleSize of 8 keeps every eighth pixel in each direction: a 4000 by 3000
            // photo decodes to 500 by 375, a sixty-fourth of the memory.
            thumbnail.inSampleSize = 8;
            // A hidden photo gets a null bitmap so a recycled holder drops the previous row's
            // image; decodeFile also returns null for a file it cannot read, leaving the image
            // empty.
            holder.photo.setImageBitmap(photo ? BitmapFactory.decodeFile(angle.filepath, thumbnail) : null);
            // Set on every bind, and to null in the names-only list, so recycled rows never keep a
            // previous row's click.
            holder.itemView.setOnClickListener(withPhotos ? v -> retake(angle) : null);
        }
    }
}
