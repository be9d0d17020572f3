/*
 * Serializable holder for one sermon's link, title, speaker, description, album-art link and id,
 * filled only by the constructors and read through getters.
 */
package com.draviro.phaneroo.podcast;

import java.io.Serializable;

public class Song implements Serializable {
	String description;
	private String link = null;
	private String id = null;
	private String title = null;
	private String speaker = null;
	private String date = null;
	private String albumArtLink = null;

	/**
	 * Sets only the title; every other field stays null.
	 */
	public Song(String songTitle){
		this.title = songTitle;
	}

	public Song(String link, String title, String speaker, String description, String artLink, String id){
		this.link= link;
		this.title = title;
		this.speaker = speaker;
		this.albumArtLink = artLink;
		this.description = description;
		this.id = id;
	}

	public String getLink(){
		return this.link;
	}

	public String getsermon_id(){
		return this.id;
	}

	public String getDescription(){
		return this.description;
	}

	public String getTitle(){
		return this.title;
	}

	/**
	 * The artist is the speaker passed to the full constructor.
	 */
	public String getArtist(){
		return this.speaker;
	}

	public String getAlbumArt(){
		return this.albumArtLink;
	}
}
