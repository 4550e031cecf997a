/*
 * Sets up a horizontal RecyclerView and fills five progress bars in steps from the single value
 * val. Bars before the one that val falls in are set to their upper step (10, 20, 30, 40), the bar
 * containing val gets val itself, and later bars get 0. The demo string list is built with four
 * entries.
 */
package com.brabera.ui.loyality;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.ui.PCBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends PCBaseActivity {

    private RecyclerView rcy;
    private ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5;
    private List<String> stringList;
    /**
     * Fixed at 27, which selects the val <= 30 branch below.
     */
    private int val=27;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        progressBar1 = (ProgressBar) findViewById(R.id.ProgressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.ProgressBar2);
        progressBar3 = (ProgressBar) findViewById(R.id.ProgressBar3);
        progressBar4 = (ProgressBar) findViewById(R.id.ProgressBar4);
        progressBar5 = (ProgressBar) findViewById(R.id.ProgressBar5);


        stringList=new ArrayList<>();
        stringList.add("abc0");
        stringList.add("abc1");
        stringList.add("abc2");
        stringList.add("abc3");


        // Horizontal orientation, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rcy.setLayoutManager(linearLayoutManager);
        rcy.setItemAnimator(new DefaultItemAnimator());

        // Trace with val = 27: the first two tests fail, val <= 30 matches, so the bars get 10,
        // 20, 27, 0 and 0; a value above 50 matches no branch and leaves the bars unchanged.
        if(val==0) {
            progressBar1.setProgress(0);
            progressBar2.setProgress(0);
            progressBar3.setProgress(0);
            progressBar4.setProgress(0);
            progressBar5.setProgress(0);
        }else if (val<=10){
            progressBar1.setProgress(val);
            progressBar2.setProgress(0);
            progressBar3.setProgress(0);
            progressBar4.setProgress(0);
            progressBar5.setProgress(0);

        }
        else if (val<=20){
            progressBar1.setProgress(10);
            progressBar2.setProgress(val);
            progressBar3.setProgress(0);
            progressBar4.setProgress(0);
            progressBar5.setProgress(0);

        }
        else if (val<=30){
            progressBar1.setProgress(10);
            progressBar2.setProgress(20);
            progressBar3.setProgress(val);
            progressBar4.setProgress(0);
            progressBar5.setProgress(0);

        }
        else if (val<=40){
            progressBar1.setProgress(10);
            progressBar2.setProgress(20);
            progressBar3.setProgress(30);
            progressBar4.setProgress(val);
            progressBar5.setProgress(0);

        }
        else if (val<=50){
            progressBar1.setProgress(10);
            progressBar2.setProgress(20);
            progressBar3.setProgress(30);
            progressBar4.setProgress(40);
            progressBar5.setProgress(val);
        }

    }
}
