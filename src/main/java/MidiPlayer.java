/*
 * Keeps up to four MIDI players in an array, each addressed by a byte id that is its slot index.
 * releasePlayers closes whatever is loaded and installs a fresh four-slot array. loadPlayer writes
 * into that array without checking it, so releasePlayers has to run first. A player then goes
 * through loadPlayer (realized), prefetch, play and finally release, which closes it and empties
 * its slot. getPlayerState and stop ignore their id and act on slot 0 only.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MidiPlayer {

    /**
     * A null slot means nothing is loaded there, or it was released or failed to load.
     */
    private Player players[];

    public MidiPlayer() {
    }

    /**
     * Closes every non-null player and nulls its slot, then replaces the array, so ids loaded
     * earlier are forgotten.
     */
    public final void releasePlayers(byte LENGTHLING) {
        if (players != null) {
            for (int i = 0; i < players.length; i++) {
                if (players[i] != null) {
                    players[i].close();
                    players[i] = null;
                }
            }
        }
        // Always four slots, so valid ids are 0 to 3.
        players = new Player[4];
    }

    /**
     * Creates a player from a classpath resource and realizes it so prefetch will accept it. On
     * any exception the slot is left null. The id is not range-checked here.
     */
    public final void loadPlayer(String filename, byte id) {
        InputStream in = this.getClass().getResourceAsStream(filename);
        try {
            players[id] = Manager.createPlayer(in, "audio/midi");
            players[id].realize();
        } catch (Exception e) {
            players[id] = null;
            return;
        }
    }

    /**
     * Returns true only when the slot holds a realized player and prefetch succeeds. An id outside
     * the array, an empty slot or any other state gives false.
     */
    public final boolean prefetch(byte id) {
        boolean dd = false;
        if (players != null) {
            // -1 < id means id is at least 0, so a byte id such as -1 is rejected.
            if (-1 < id && id < players.length) {
                if (players[id] != null) {
                    if (players[id].getState() == Player.REALIZED) {
                        try {
                            players[id].prefetch();
                            dd = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            dd = false;
                        }
                    }
                }
            }
        }
        return dd;
    }

    /**
     * Acts only on a prefetched player: it frees resources, closes the player and empties the
     * slot, so the sound must be loaded again before reuse. A started or merely realized player is
     * left alone and false is returned.
     */
    public final boolean release(byte id) {
        boolean dd = false;
        if (players != null) {
            if (-1 < id && id < players.length) {
                if (players[id] != null) {
                    if (players[id].getState() == Player.PREFETCHED) {
                        try {
                            players[id].deallocate();
                            players[id].close();
                            players[id] = null;
                            dd = true;
                        } catch (Exception e) {
                            dd = false;
                        }
                    }
                }
            }
        }
        return dd;
    }

    public final boolean play(byte id) {
        boolean dd = false;
        if (players != null) {
            if (-1 < id && id < players.length) {
                if (players[id] != null) {
                    try {
                        // A loop count of 1 plays the sound once.
                        players[id].setLoopCount(1);
                        players[id].start();
                        dd = true;
                    } catch (Exception e) {
                        dd = false;
                    }
                }
            }
        }
        return dd;
    }

    // Reports the state of the first player only.
    public final byte getPlayerState(byte id) {
        // -1 covers a missing array, an empty slot 0 and any state other than the three mapped
        // below.
        byte dd = -1;
        if (players != null) {
            if (0 < players.length) {
                if (players[0] != null) {
                    // The codes do not follow lifecycle order: prefetched is 0, realized is 1 and
                    // started is 2.
                    switch (players[0].getState()) {
                        case Player.REALIZED:
                            dd = 1;
                            break;
                        case Player.PREFETCHED:
                            dd = 0;
                            break;
                        case Player.STARTED:
                            dd = 2;
                            break;
                        default:
                            dd = -1;
                            break;
                    }
                }
            }
        }
         
        return (byte) dd;
    }

    // Stops the first player if it is running.
    public final boolean stop(byte id) {
        boolean dd = false;
        if (players != null) {
            if (0 < players.length) {
                if (players[0] != null) {
                    // In MMAPI, stop() returns a started player to the prefetched state, so
                    // release can close it afterwards.
                    if (players[0].getState() == Player.STARTED) {
                        try {
                            players[0].stop();
                            dd = true;
                        } catch (Exception e) {
                            dd = false;
                        }
                    }
                }
            }
        }
        return dd;
    }
}
