package com.dallevio.apps.utilities.statspubg.interfaces;

import com.dallevio.apps.utilities.statspubg.model.NewsModel;

import java.util.List;

/**
 * It responds when getting News were downloaded from FireBase.
 * It has one abstract method called finishFirebaseNews that has the list of NewsModel as parameter.
 */
public interface FinishNewsListener {
    /**
     * GetNewsModel always passes a non-null list; failures and timeouts give an empty one.
     */
    void finishFirebaseNews(List<NewsModel> listNewsFirebase);
}
