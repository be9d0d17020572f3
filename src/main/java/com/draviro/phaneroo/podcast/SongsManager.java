package com.draviro.phaneroo.podcast;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongsManager {

	ArrayList<Song> songList = new ArrayList<Song>();
	JSONObject json;
	Context cntx;

	public SongsManager(Context mCon){
		this.cntx = mCon;
	}


	/**
	 * Builds one Song per entry of the "data" array. An entry missing any of the five string keys
	 * is skipped, so the list can be shorter than the array. When "data" is absent or not an
	 * array, the list is empty.
	 */
	public ArrayList<Song> createPlayList(JSONObject json){

		ArrayList<Song> songList  = new ArrayList<Song>();

		JSONArray jsonArray = null;
			String link, title, speaker, artlink, description, id = null;
		try {
			jsonArray = json.getJSONArray( "data");
		} catch (JSONException e) {
			e.printStackTrace();
			return songList;
		}

		for(int i=0; i<jsonArray.length();i++){
			try {
				link = 				jsonArray.getJSONObject(i).getString("media_link");
				title = 			jsonArray.getJSONObject(i).getString("title");
				description = 		jsonArray.getJSONObject(i).getString("description");
				artlink = 			jsonArray.getJSONObject(i).getString("artlink");
				id = 			    jsonArray.getJSONObject(i).getString("id");

				// Every song gets the same fixed speaker; the JSON is not read for it.
				speaker = "Pastor John Example";

				songList.add(new Song(link, title, speaker, description, artlink, id));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return songList;
	}
}
