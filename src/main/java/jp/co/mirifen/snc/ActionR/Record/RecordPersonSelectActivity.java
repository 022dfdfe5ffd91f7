/*
 * Lists the persons returned by getPersonInfos and, when one is tapped, opens
 * RecordPersonSelectModeActivity with that person's ID as an extra. Back simply finishes.
 */
package jp.co.mirifen.snc.ActionR.Record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Record.List.RecordPersonListAdapter;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;

public class RecordPersonSelectActivity extends BaseActivity
{
	private ListView m_lstView;
	private ArrayList<PersonInfo> m_aryList = null;
	private RecordPersonListAdapter m_adapter = null;
 
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.record_personselect);

        // SetArrayListData replaces this empty list, so it must run before InitList builds the
        // adapter from m_aryList.
        m_aryList = new ArrayList<PersonInfo>();
        
        SetArrayListData();
        
        InitList();
        
        Button btnBack = (Button)findViewById(R.id.recordpersonselect_act_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                btnBack_OnClick();
            }
        });
    }
    
    protected void SetArrayListData()
    {
    	// Whatever getPersonInfos returns becomes the adapter's data.
    	m_aryList = super.getPersonInfos();
    }
    
    protected void InitList()
    {
    	m_lstView = (ListView)findViewById(R.id.recordpersonselect_act_list);
        m_adapter = new RecordPersonListAdapter(this, R.layout.record_person_list, m_aryList);
        m_lstView.setAdapter(m_adapter);
        m_lstView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	ListView listView = (ListView) parent;
                PersonInfo item = (PersonInfo)listView.getItemAtPosition(position);
                // Rows with no PersonInfo at the tapped position are ignored.
                if (item != null)
                    lstPerson_OnClick(item);
            }
        });

    }

    protected void btnBack_OnClick()
    {
        finish();
    }
    
    protected void lstPerson_OnClick(PersonInfo item)
    {
    	Intent it = new Intent(this, RecordPersonSelectModeActivity.class);
    	// The person's ID is passed under the ST_DISP_MODE key defined by the next screen.
    	it.putExtra(RecordPersonSelectModeActivity.ST_DISP_MODE, item.getID());
    	startActivity(it);
    }

}
