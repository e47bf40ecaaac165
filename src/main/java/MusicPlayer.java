/*
 * Plays music through MMAPI Players: the constructor builds one prefetched player per entry of
 * musicFiles, and the static methods start, stop or close players by index. play first stops every
 * other track, and a nonzero muted makes play do nothing.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MusicPlayer {
	
	  
	  static int muted = 0;
	  static int currentTrack = 0;
	  
	  static String[] musicFiles = {
	    "title.mid"
	  };
	  static String[] mimeTypes = {
	    "audio/midi"
	  };
	  
	  private static Player[] players = new Player[musicFiles.length];


	  public MusicPlayer() {
		for (int i = 0; i < MusicPlayer.players.length; i++)
	    {
	      // Each file loads from /mid/ with the MIME type at the same index; realize and prefetch
	      // acquire the player's resources before play is called, and any failure leaves that
	      // player null. Track 0 is set to loop endlessly (-1).
	      InputStream stream = getClass().getResourceAsStream("/mid/" + MusicPlayer.musicFiles[i]);
	      try
	      {
	        MusicPlayer.players[i] = Manager.createPlayer(stream, MusicPlayer.mimeTypes[i]);
	        MusicPlayer.players[i].realize();
	        MusicPlayer.players[i].prefetch();
	        if (i == 0) {
	          MusicPlayer.players[i].setLoopCount(-1);
	        } else if (i == 1)
	        {
	          MusicPlayer.players[i].setLoopCount(1);
	        }
	      }
	      catch (Exception localException) {}
	    }
	}

	public static void play(int n)
	  {
	    if (muted != 0) {
	      return;
	    }
	    stopOthers(n);
	    try
	    {
	      // 400 is Player.STARTED, so a track that is already playing is not restarted.
	      if (players[n].getState() != 400) {
	        players[n].start();
	      }
	      return;
	    }
	    catch (MediaException localMediaException) {}catch (Exception localException) {}
	  }
	  
	  public static final void stop(int n)
	  {
	    try
	    {
	      if (players[n] != null) {
	        players[n].stop();
	      }
	    }
	    catch (MediaException localMediaException) {}
	  }
	  
	  public static final void stopOthers(int track)
	  {
	    for (int i = 0; i < players.length; i++) {
	      if (i != track) {
	        try
	        {
	          players[i].stop();
	        }
	        catch (MediaException localMediaException) {}
	      }
	    }
	  }
	  
	  public static final void closeAll()
	  {
	    for (int i = 0; i < players.length; i++) {
	      if (players[i] != null) {
	        players[i].close();
	      }
	    }
	  }
	
}
