package com.draviro.phaneroo.ExoPlayer.retrofit.models;

/**
 * A sermon row of the second main screen: the same fields as the app's Song_Container.
 */
public class Song_Container extends com.draviro.phaneroo.retrofit.models.Song_Container {

    public Song_Container(String link, String title, String speaker, String description, String albumArtLink, int idT, String like_count, String play_count) {
        super(link, title, speaker, description, albumArtLink, idT, like_count, play_count);
    }
}
