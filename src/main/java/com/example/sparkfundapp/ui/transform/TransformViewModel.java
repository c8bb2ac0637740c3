/*
 * Holds a LiveData list of sixteen placeholder strings, "This is item # 1" through "This is item #
 * 16", built once in the constructor so observers get a value as soon as they subscribe.
 */
package com.example.sparkfundapp.ui.transform;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class TransformViewModel extends ViewModel {

    private final MutableLiveData<List<String>> mTexts;

    public TransformViewModel() {
        mTexts = new MutableLiveData<>();
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 16; i++) {
            items.add("This is item # " + i);
        }
        mTexts.setValue(items);
    }

    public LiveData<List<String>> getTexts() {
        return mTexts;
    }
}
