package com.zalvafen.tyikty.fragment;

import com.zalvafen.tyikty.beans.RecommendData;

import java.util.ArrayList;

/**
 * Posted by setRecommendData to build both containers on the UI thread.
 */
class SportsTvFragment$2
    implements Runnable
{
    
    final ArrayList items;
	final ArrayList tvItems;
	final SportsTvFragment fragment;
    SportsTvFragment$2(SportsTvFragment sportstvfragment, ArrayList arraylist, ArrayList arraylist1)
    {
        super();
        fragment = sportstvfragment;
        items = arraylist;
        tvItems = arraylist1;
    }
    
    @Override
    public void run()
    {
    	 // A null or empty list adds no rows and skips its refresh.
    	 if (items!=null && items.size()> 0 ) {
			 for (int i=0; i <items.size();i++ ) {
				 fragment.addSportsItem((RecommendData) items.get(i),i);
			 }
			 // The refresh runs once, after every row is added, because it walks the whole list.
			 fragment.refreshTextStates();
		}
		if(tvItems !=null && tvItems.size()>0){
			 for (int j = 0; j < tvItems.size(); j++) {
				 fragment.addTvItem((RecommendData) tvItems.get(j),j);
			}
			 fragment.refreshImageStates();
		}
    }
}
