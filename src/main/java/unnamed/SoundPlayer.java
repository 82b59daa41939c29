/*
 * Plays sounds by index into the names array and picks a MIDI or a wav/awb player from the file
 * extension. Player fields are static, so all instances share them. playerState sets how players
 * are obtained: states 0, 1 and 5 reuse entries of players, while 6 and 7, the value the
 * constructor sets, create a player through loadPlayer on each request and close it on stop. State
 * 2 plays nothing. One MIDI plays at a time, and a wav or awb plays on its own player alongside
 * it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds
 */
final class SoundPlayer {

    /**
     * Per-index players read by play in states 0, 1 and 5.
     */
    private static Player[] players;

    private static Player midiPlayer;

    private static Player wavPlayer;

    /**
     * Chooses how players are obtained and released; the constructor sets 6.
     */
    private static int playerState;

    private static String[] soundNames;

    /**
     * Index of the sound held in wavPlayer for states 6 and 7; -1 makes the next wav or awb
     * request load afresh.
     */
    private int currentIndex = -1;

    /**
     * Constructor - sets the player state and the sound file names
     * @param max unused
     * @param names Sound file names
     */
    SoundPlayer(int max, String[] names) {
        playerState = 6;
        soundNames = names;
    }

    /**
     * Get the MIDI player's state
     * @return Player state code, or -1 if there is no MIDI player
     */
    static int getPlayerState() {
        if ( midiPlayer != null ) return midiPlayer.getState();
        else return -1;
    }

    /**
     * Load sound player from file
     * @param no Sound index
     */
    private void loadPlayer(int no) {
        // The extension is taken from the last '.' and lowercased, so MUSIC.MID matches; every
        // name needs a '.', since substring(-1) throws.
        String extension = soundNames[no].substring(soundNames[no].lastIndexOf('.')).toLowerCase();
        try {
            if ( extension.equals(".mid") ) {
                // Files are read from the root of the classpath.
                midiPlayer = Manager.createPlayer(getClass().getResourceAsStream("/" + soundNames[no]), "audio/midi");
            } else if ( extension.equals(".wav") ) {
                wavPlayer = Manager.createPlayer(getClass().getResourceAsStream("/" + soundNames[no]), "audio/x-wav");
            } else if ( extension.equals(".awb") ) {
                wavPlayer = Manager.createPlayer(getClass().getResourceAsStream("/" + soundNames[no]), "audio/amr-wb");
            } else {
                // Other extensions, and load failures swallowed below, leave the player field
                // unchanged.
                System.out.println("No this type of sound!!");
            }
        } catch (IOException ioe) {
        } catch (MediaException me) {
        }
    }

    /**
     * Play a sound
     * @param no Sound index
     * @param param1 Loop count (0 = loop forever)
     */
    final void play(int no, int loopCount) {
        if ( no < 0 )
            return;
        // wav and awb count as streamed: they use wavPlayer and don't stop the MIDI, so they can
        // sound over it.
        boolean isStreamed = false;
        String extension = soundNames[no].substring(soundNames[no].lastIndexOf('.')).toLowerCase();
        if ( extension.equals(".wav") || extension.equals(".awb") )
            isStreamed = true;

        // Any MIDI request stops the current MIDI first.
        if ( !isStreamed )
            stopMidi();

        try {
            switch ( playerState ) {
                case 0:
                case 1:
                case 5:
                    // Loop count 0 becomes -1, the Player value for looping without end.
                    if ( loopCount == 0 )
                        loopCount = -1;
                    if ( isStreamed ) {
                        // Indexes 9 to 12 are dropped while a wav player is running instead of
                        // cutting it off.
                        if ( no < 13 && no > 8 && wavPlayer != null && wavPlayer.getState() == Player.STARTED ) return;
                        stopWav();
                        wavPlayer = players[no];
                        wavPlayer.setLoopCount(loopCount);
                        wavPlayer.start();
                        break;
                    }
                    midiPlayer = players[no];
                    midiPlayer.setLoopCount(loopCount);
                    midiPlayer.start();
                    break;
                case 2:
                    break;
                case 6:
                case 7:
                    if ( loopCount == 0 )
                        loopCount = -1;
                    if ( isStreamed ) {
                        // A running awb blocks any new wav or awb request.
                        if ( extension.equals(".awb") && wavPlayer != null && wavPlayer.getState() == Player.STARTED ) return;
                        if ( no < 13 && no > 8 && wavPlayer != null && wavPlayer.getState() == Player.STARTED ) return;
                        // The player is reloaded when the index changes or it is still running;
                        // the same index, stopped, restarts on the existing player.
                        if ( no != currentIndex || wavPlayer.getState() == Player.STARTED ) {
                            stopWav();
                            loadPlayer(no);
                        }
                        wavPlayer.setLoopCount(loopCount);
                        wavPlayer.start();
                        currentIndex = no;
                        break;
                    }
                    loadPlayer(no);
                    midiPlayer.setLoopCount(loopCount);
                    midiPlayer.start();
                    break;
                default:
            }
        } catch (Exception e) {
            // Any failure here, such as a missing player, is printed and the call returns.
            System.out.println("state:" + playerState + " no:" + no + " Bug:" + e);
        }
    }

    /**
     * Stop wav audio playback
     */
    private static void stopWav() {
        // States 0, 1 and 5 stop and deallocate; 6 and 7 also close, because those players are
        // created anew on each load.
        switch ( playerState ) {
            case 0:
            case 1:
            case 5:
                try {
                    if ( wavPlayer == null )
                        return;
                    wavPlayer.stop();
                    wavPlayer.deallocate();
                    wavPlayer = null;
                } catch (MediaException me) {
                }
                break;
            case 6:
            case 7:
                try {
                    if ( wavPlayer == null )
                        return;
                    wavPlayer.stop();
                    wavPlayer.deallocate();
                    wavPlayer.close();
                    wavPlayer = null;
                } catch (MediaException me) {
                }
                break;
            default:
        }
    }

    /**
     * Stop midi audio playback
     */
    final void stopMidi() {
        // Resetting currentIndex makes the next wav or awb request reload its player.
        currentIndex = -1;
        switch ( playerState ) {
            case 0:
            case 1:
            case 5:
                try {
                    if ( midiPlayer == null )
                        return;
                    midiPlayer.stop();
                    midiPlayer.deallocate();
                    midiPlayer = null;
                } catch (MediaException me) {
                }
                break;
            case 6:
            case 7:
                try {
                    if ( midiPlayer == null )
                        return;
                    midiPlayer.stop();
                    midiPlayer.deallocate();
                    midiPlayer.close();
                    midiPlayer = null;
                } catch (MediaException me) {
                }
                break;
            default:
        }
    }
}
