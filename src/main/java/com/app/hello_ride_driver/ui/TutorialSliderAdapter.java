/*
 * Feeds a ViewPager one page per slide, each inflated fresh and filled from img, quetion and
 * answer at the same position. Pages are plain views: instantiateItem adds each one to the
 * container and returns it, isViewFromObject matches on that same view, and destroyItem removes
 * it.
 */
package com.app.hello_ride_driver.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hello_ride_driver.R;

/**
 * One page per tutorial slide. The three arrays are read by the same position and must line up.
 */
public class TutorialSliderAdapter extends PagerAdapter {
    Context context;
    String[] quetion;
    String[] answer;
    int[] img;
    LayoutInflater inflater;

    public TutorialSliderAdapter(Context context, String[] quetion, String[] answer, int[] img) {
        this.context = context;
        this.quetion = quetion;
        this.answer = answer;
        this.img = img;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from quetion alone, so a shorter answer or img array throws
        // ArrayIndexOutOfBoundsException when that page is built.
        return quetion.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached here; addView below attaches it once it is filled.
        View itemView = inflater.inflate(R.layout.adp_tutorial_slider, container, false);
        ImageView imgTutorial = itemView.findViewById(R.id.img_tutorial);
        TextView tvQuestion = itemView.findViewById(R.id.tv_question);
        TextView tvAnswer = itemView.findViewById(R.id.tv_answer);
        imgTutorial.setImageResource(img[position]);
        tvQuestion.setText(quetion[position]);
        tvAnswer.setText(answer[position]);
        // The pager expects the page added here; destroyItem takes it out again.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
