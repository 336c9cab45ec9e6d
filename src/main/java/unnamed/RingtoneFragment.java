/*
 * The fragment builds one radio button per app sound and shows the current sound of the edited
 * kind. It saves a new sound when a different button is checked, and it rereads the sound after
 * the phone's ringtone picker answers.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;

/**
 * The sound of one kind of message (notificationType): one of the app's sounds, none, or a ringtone
 * of the phone's (ViewClickHandler 7, answered with request code 0).
 */
public final class RingtoneFragment extends Fragment {

    /** The kind whose sound this screen edits. */
    public static MessageType notificationType = MessageType.YOUR_NEW_ORDER;

    /** The app's own sounds, offered first. */
    public static final Uri[] SOUNDS = {SoundPlayer.newOrder, SoundPlayer.urgentOrder, SoundPlayer.order,
            SoundPlayer.sfxPhone, SoundPlayer.fairy, SoundPlayer.headRush, SoundPlayer.gnatAlarm, SoundPlayer.sciFi,
            SoundPlayer.hollow, SoundPlayer.noSound};

    public SettingsViewModel settingsViewModel;
    /** The kind's sound now, which the ringtone picker starts from. */
    public Uri ringtoneUri;
    public TextView kindText;
    public RadioGroup sounds;

    public RingtoneFragment() {
        super(R.layout.fragment_ringtone);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Taken from the activity's provider, so it is shared with anything else that asks this
        // activity for it.
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        kindText = view.findViewById(R.id.tvRingtoneKind);
        sounds = view.findViewById(R.id.rgRingtones);
        // Names pair with SOUNDS by index, so the array needs at least as many entries as SOUNDS.
        String[] names = getResources().getStringArray(R.array.settings_sounds);
        for (int i = 0; i < SOUNDS.length; i++) {
            RadioButton button = new RadioButton(requireContext());
            button.setId(View.generateViewId());
            button.setText(names[i]);
            // The Uri tag is how a button maps back to its sound, and how showSound finds the
            // button to check.
            button.setTag(SOUNDS[i]);
            sounds.addView(button);
        }
        view.findViewById(R.id.btnRingtonePick).setOnClickListener(new ViewClickHandler(7, this));
        // Called before the listener is set, so the first check saves nothing.
        showSound();
        sounds.setOnCheckedChangeListener((group, id) -> {
            Uri sound = id == View.NO_ID ? null : (Uri) group.findViewById(id).getTag();
            // A check that only mirrors the stored sound is ignored. Picking order saves it,
            // showSound then checks that same button, and this second event matches ringtoneUri
            // and stops.
            if (sound != null && !sound.equals(ringtoneUri) && ((RadioButton) group.findViewById(id)).isChecked()) {
                settingsViewModel.setSound(notificationType, sound);
                showSound();
            }
        });
    }

    /** The kind and its sound: an app's sound is checked, a phone's ringtone named. */
    private void showSound() {
        ringtoneUri = settingsViewModel.settings.sound(notificationType);
        String[] kinds = getResources().getStringArray(R.array.settings_message_kinds);
        // Kind names are indexed by the enum's ordinal, so the array must follow MessageType's
        // order.
        kindText.setText(getString(R.string.ringtone_kind, kinds[notificationType.ordinal()], ringtoneUri));
        View checked = sounds.findViewWithTag(ringtoneUri);
        if (checked != null) {
            sounds.check(checked.getId());
        } else {
            // A phone ringtone has no button, so no button is checked.
            sounds.clearCheck();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the view model with its request code, and the screen is redrawn
        // afterwards.
        settingsViewModel.onRingtoneResult(notificationType, requestCode, resultCode, data);
        showSound();
    }
}
