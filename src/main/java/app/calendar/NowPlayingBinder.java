/*
 * Writes a track, or the lack of one, into the now-playing fragment's views. bindTrack stores the
 * track as currentTrack, then fills the title, artist and source-app label, the artwork, the play
 * or pause icon and the seek progress; with no track it shows placeholder text and resets them. It
 * compares whether a track is present now with the fragment's viewsBound flag, animates the source
 * label only when that changes, and updates viewsBound at the end. When the queue is visible the
 * same track and transition flag are passed on to the fragment's own bindTrack.
 */
package app.calendar;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;

import app.launcher.ui2.AnimationEndAction;

import app.agenda.Article;
import app.wallpaper.ui.SharedState;

import zennotec.launcher.opus.R;

public final class NowPlayingBinder {

    public final NowPlayingFragment fragment;

    public NowPlayingBinder(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    public final void bindTrack(Article track) {
        NowPlayingFragment fragment = this.fragment;
        // While the fragment is detached or has no view, the call changes nothing, not even
        // currentTrack.
        if (fragment.isAdded() && fragment.getView() != null) {
            fragment.currentTrack = track;
            if (fragment.isAdded() && fragment.getView() != null) {
                boolean hasTrack = track != null;
                // True only when presence flips: null to a track or a track to null. One track
                // replacing another gives false, so the label is not faded.
                boolean transition = hasTrack != fragment.viewsBound;
                if (track != null) {
                    fragment.titleView.setText(track.id != null ? track.id : fragment.getString(2131952476));
                    fragment.artistView.setText(track.title != null ? track.title : fragment.getString(2131952475));
                    fragment.artistView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                    String pkg = track.link;
                    String appLabel;
                    try {
                        PackageManager pm = fragment.requireContext().getPackageManager();
                        // getApplicationInfo throws for an unknown package name, and the label
                        // then falls back to a string resource.
                        appLabel = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
                    } catch (Exception e) {
                        appLabel = fragment.getString(2131952477);
                    }
                    fragment.albumView.setText(appLabel);
                    Bitmap thumb = track.thumbnail;
                    if (thumb != null) {
                        // Compares by reference, so binding the same thumbnail again does not
                        // reset the image.
                        if (thumb != fragment.artBitmap) {
                            fragment.playButtonView.setImageBitmap(thumb);
                            fragment.artBitmap = track.thumbnail;
                        }
                        fragment.playButtonView.setVisibility(View.VISIBLE);
                        fragment.backgroundArtView.setVisibility(View.GONE);
                    } else {
                        fragment.playButtonView.setVisibility(View.GONE);
                        fragment.backgroundArtView.setVisibility(View.VISIBLE);
                        fragment.artBitmap = null;
                    }
                    fragment.prevButton.setImageResource(track.pinned ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
                    // publishedAt is the value SeekBarListener scales as the track length in
                    // milliseconds.
                    fragment.updateSeekProgress(track.updatedAt, track.publishedAt);
                    // Fade the source label in when a track appears
                    if (transition) {
                        if (fragment.isAdded()) {
                            // With the SharedState active flag set, the label appears at once;
                            // otherwise it fades from 0 to 1 over 150 ms with no start delay,
                            // since 0 * 40 is zero.
                            boolean reduced = SharedState.get(fragment.requireContext()).active;
                            View v = fragment.albumView;
                            if (v != null) {
                                if (reduced) {
                                    v.setVisibility(View.VISIBLE); v.setAlpha(1f);
                                } else {
                                    v.setAlpha(0f); v.setVisibility(View.VISIBLE);
                                    v.animate().alpha(1f).setDuration(150L).setStartDelay(0 * 40L).start();
                                }
                            }
                        }
                    } else if (fragment.albumView.getVisibility() != View.VISIBLE) {
                        // With no transition, a track replaced another; this still shows the label
                        // if it was hidden.
                        fragment.albumView.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.titleView.setText(fragment.getString(2131952479));
                    fragment.artistView.setText(fragment.getString(2131952478));
                    // Placeholder text is set at 9 sp, against 13 sp when a track is shown.
                    fragment.artistView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
                    fragment.playButtonView.setVisibility(View.GONE);
                    fragment.backgroundArtView.setVisibility(View.VISIBLE);
                    fragment.artBitmap = null;
                    fragment.prevButton.setImageResource(R.drawable.ic_media_play);
                    // Zeros put the progress back to its start when no track is present.
                    fragment.updateSeekProgress(0, 0);
                    // Fade the source label out when the track goes away
                    if (transition) {
                        View[] views = {fragment.albumView};
                        if (fragment.isAdded()) {
                            boolean reduced = SharedState.get(fragment.requireContext()).active;
                            for (View v : views) {
                                if (v == null) continue;
                                if (reduced) v.setVisibility(View.GONE);
                                else v.animate().alpha(0f).setDuration(200L).withEndAction(new AnimationEndAction(v, 17)).start();
                            }
                        }
                    } else {
                        // No track now and none before, so the label is simply kept hidden.
                        fragment.albumView.setVisibility(View.GONE);
                    }
                }
                fragment.setControlsAlpha(hasTrack);
                if (fragment.queueVisible) {
                    fragment.bindTrack(track, transition);
                }
                // Set last because the next call computes its transition against this value.
                fragment.viewsBound = hasTrack;
            }
        }
    }
}
