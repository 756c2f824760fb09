package unnamed;

import android.widget.SeekBar;

import com.evvimex.zishuo.ui.video.VideoPlayer;

/**
 * Seek bar of the detail player: while dragged, the controller stays up and the current time
 * follows the thumb; on release the player seeks there and the controller hides again after 3 s.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayer player;

    public SeekBarListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long position = (long) (player.getDuration() * (progress * 1.0f / seekBar.getMax()));
            player.currentTimeView.setText(TimeFormat.formatDurationAuto(position, 0));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        player.removeCallbacks(player.hideControllerTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        player.seekTo((int) (player.getDuration() * (seekBar.getProgress() * 1.0f / seekBar.getMax())));
        player.postDelayed(player.hideControllerTask, 3000);
    }
}
