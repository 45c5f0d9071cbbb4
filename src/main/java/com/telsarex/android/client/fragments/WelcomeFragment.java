/*
 * Runs a paged first-time setup: a ViewPager2 of WelcomeAdapter pages with a dots indicator and
 * next, previous and skip buttons. Each page change sets button visibility, and on the last page
 * next becomes a pulsing save button. Saving asks the adapter to save, then starts tasks that
 * update the work, delete its existing extras and tags, and write the extras and tags from the
 * pages. The screen closes only after the three tasks with listeners have all succeeded. Skipping,
 * or a successful login from a page, pops the back stack without saving.
 */
package com.telsarex.android.client.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.WelcomeAdapter;
import com.telsarex.android.client.dialogs.LoginDialog;
import com.telsarex.android.client.utils.AppAnimator;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.tasks.ExecutionTaskListener;

/**
 * Приветственный фрагмент с начальной настройкой работы, дополнительных параметров и меток
 */
public class WelcomeFragment extends Fragment {

    private AppViewModel appViewModel;
    private ViewPager2 viewPager;
    private WormDotsIndicator wormDotsIndicator;
    private Button next;
    private Button prev;
    private Button skip;
    private WelcomeAdapter adapter;
    private AppAnimator animator;

    /**
     * Success flags for the three save tasks. Together they let onUpdated close the screen only
     * after the last task succeeds, whatever order the tasks finish in.
     */
    private boolean workUpdated;
    private boolean extrasUpdated;
    private boolean tagsUpdated;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);

        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        viewPager = view.findViewById(R.id.view_pager);
        wormDotsIndicator = view.findViewById(R.id.worm_dots_indicator);
        next = view.findViewById(R.id.next);
        prev = view.findViewById(R.id.prev);
        skip = view.findViewById(R.id.skip);

        adapter = new WelcomeAdapter(getContext());
        adapter.setListener(new WelcomeAdapter.WelcomeListener() {

            @Override
            public void onLoginClicked() {
                // A successful login leaves the welcome screen directly.
                LoginDialog loginDialog = new LoginDialog(getContext(), appViewModel);
                loginDialog.setListener(new LoginDialog.OnLoginListener() {

                    @Override
                    public void onLoginSucceed() {
                        appViewModel.onPopBackStack();
                    }
                });

                loginDialog.show();
            }
        });

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(adapter);
        wormDotsIndicator.setViewPager2(viewPager);

        // Pulses next from scale 1 to 1.2 and back over 1000 ms, repeating without end. It runs
        // only while the last page is shown.
        animator = AppAnimator.create()
                .addScale(next, 1f, 1.2f, 1f)
                .withDuration(1000)
                .withAccelerateDecelerateInterpolator()
                .withRepeatInfinite();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // Prev shows only after the first page, and skip only on the first page. With
                // three pages: page 0 shows skip, page 1 shows prev, and page 2 shows prev and
                // save.
                Utils.changeViewVisibility(prev, position > 0);
                Utils.changeViewVisibility(skip, position == 0);

                // The last page is at index itemCount - 1.
                if (position == (adapter.getItemCount() - 1)) {
                    next.setText(R.string.save);

                    animator.start();
                } else {
                    next.setText(R.string.next);

                    animator.end();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the last page, next advances one page; on the last page it saves.
                if (viewPager.getCurrentItem() < (adapter.getItemCount() - 1)) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    onSaveClicked();
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Prev is visible only past the first page, so this step starts from at least page
                // 1.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appViewModel.onPopBackStack();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The repeating animation is ended before the view goes, so it does not keep driving a
        // detached button.
        animator.end();
        super.onDestroyView();
    }

    private void onSaveClicked() {
        // Cleared first, so a repeated save waits for new results instead of reusing earlier
        // successes.
        workUpdated = false;
        extrasUpdated = false;
        tagsUpdated = false;

        // Called before the getters below, so the tasks receive what the adapter holds after
        // saving.
        adapter.save();

        // On failure the flag stays false and the screen stays open.
        FacadeUtils.updateWork(getContext(), adapter.getWork()).execute(new ExecutionTaskListener<Long>() {

            @Override
            public void onSucceed(Long id) {
                workUpdated = true;
                onUpdated();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });

        // The seeded extras and tags give way to the pages' rows. Tasks run in turn, so this
        // delete ends before the inserts below start.
        FacadeUtils.deleteExtrasAndTags(getContext(), adapter.getWork()).execute();

        FacadeUtils.updateExtras(getContext(), adapter.getExtras()).execute(new ExecutionTaskListener<Void>() {

            @Override
            public void onSucceed(Void v) {
                extrasUpdated = true;
                onUpdated();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });

        FacadeUtils.updateTags(getContext(), adapter.getTags()).execute(new ExecutionTaskListener<Void>() {

            @Override
            public void onSucceed(Void v) {
                tagsUpdated = true;
                onUpdated();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    /**
     * Called after each task succeeds. It pops the back stack only once all three flags are true;
     * any failed task keeps its flag false, so that save attempt does not close the screen.
     */
    private void onUpdated() {
        if (workUpdated && extrasUpdated && tagsUpdated) {
            appViewModel.onPopBackStack();
        }
    }
}
