/*
 * Handles submit on the add-keyword screen. It reads the url and keyword fields, and when the url
 * passes CommonUtils.isValidDomain and the keyword is non-empty, it stores the keyword for that
 * url through KeywordStore. It then shows a toast chosen by the store's return code, clears both
 * fields and finishes with result code 1. Otherwise it only shows a prompt toast and leaves the
 * screen open.
 */
package com.privero.seven;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privero.seven.data.KeywordEntry;
import com.privero.seven.data.KeywordStore;
import com.privero.seven.util.CommonUtils;

final class SiteWordAddSubmitListener implements android.view.View.OnClickListener {
    final SiteAllInfoSiteWordAddActivity activity;

    SiteWordAddSubmitListener(SiteAllInfoSiteWordAddActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
       // searchInput is looked up again and stored on the activity, so the activity's field points
       // at the url box after this call.
       activity.searchInput = (EditText)activity.findViewById(R.id.key_inputSearch);
       String textUrl = activity.searchInput.getText().toString().trim();
       EditText wordInput = (EditText)activity.findViewById(R.id.word_input);
       String word = wordInput.getText().toString().trim();
       boolean validUrl = CommonUtils.isValidDomain(textUrl);

             
       // Both trimmed inputs must be non-empty, and the url a domain; a whitespace-only entry
       // counts as empty.
       if(validUrl && word.length()>0){
 				   KeywordStore keywordStore = new KeywordStore(activity);
 				   KeywordEntry keywordEntry = new KeywordEntry(word);
 				   Integer success = keywordStore.addKeyword(keywordEntry, textUrl, activity);
 				   
 				   String prompt="";
 				   // The prompt is chosen by addKeyword's return value: 0 picks the first message,
 				   // 999 the second, and any other value the third.
 				   if(success.intValue() == 0){
            prompt = "\u5DF2\u7ECF\u5B58\u5728\uFF0C\u65E0\u987B\u91CD\u590D\u6DFB\u52A0";
 				   }else if(success.intValue() == 999){
            prompt = "\u6DFB\u52A0\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF0C\u6216\u53CD\u9988\u9519\u8BEF";
 				   } else{
 				   	  prompt = "\u6DFB\u52A0\u6210\u529F";
 				   }
 				   
          // Both boxes are emptied on every stored attempt, whichever prompt was chosen.
          activity.searchInput.setText("");
          wordInput.setText("");
 				   Toast.makeText(activity.getApplicationContext(), prompt, Toast.LENGTH_SHORT).show();
 				   
 				   Intent i = new Intent(activity, SiteListSiteWordActivity.class);
           // Result code 1 with an intent naming SiteListSiteWordActivity goes back to the
           // activity that started this one for a result.
           activity.setResult(1, i);
           activity.finish();
       }else{
 				   Toast.makeText(activity.getApplicationContext(), "\u8BF7\u8F93\u5165\u5173\u952E\u5B57\u548Curl", Toast.LENGTH_SHORT).show();
 			}
    }
}
