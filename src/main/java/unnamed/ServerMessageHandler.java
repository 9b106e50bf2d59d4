/*
 * Decodes incoming server packets by their type code and applies them to the shared game, room,
 * screen and HUD state; any type without a case here goes, unread, to the next handler in the
 * chain. register installs the shared instance as the application's handler, and gameCore must be
 * assigned before packets 8 and 12 arrive, since those cases call it directly. Each case reads its
 * fields in a fixed order, so the reads must match the server's layout byte for byte. Any
 * exception while reading or applying a packet is printed and the packet is dropped; sub-code 22
 * of packet 61 reroutes unhandled packets to the login screen.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.Main;

public final class ServerMessageHandler extends NetworkHandler implements MessageHandler {

    /**
     * Single shared instance, used by register and by packet 61 when it replaces next.
     */
    public static ServerMessageHandler instance = new ServerMessageHandler();

    /**
     * Receives every packet type the switch does not handle; if it is still null, that call throws
     * and the catch below prints it.
     */
    public MessageHandler next;

    /**
     * Static engine that receives player joins and full room setups; it is assigned outside this
     * class.
     */
    public static GameEngine gameCore;

    public static void register() {
        // Replaces whatever handler the context held, so packets reach this switch first.
        AppContext.getInstance().handler = instance;
    }
    
    /**
     * Each case consumes only its own fields and returns; case 19 breaks out of the switch when
     * its check fails, which also ends the method.
     */
    public final void handle( PacketBuffer packetBuffer ) {
        try {
            Contact player;
            Badge badge;
            int rank;
            byte badgeCount;
            String msg;
            SlotInfo slot;
            Vector items;
            Vector slots;
            ItemEntry item;
            byte room;
            byte seat;
            byte roomType;
            int playerId;
            int round;
            int packed;
            int flags;
            switch( packetBuffer.type ) {
                default:
                    // Nothing has been read yet, so the next handler sees the whole payload.
                    next.handle( packetBuffer );
                    return;
                // Slot list made of four-byte records (id, count, a skipped byte, level), read
                // until the input is empty.
                case 6:
                    slots = new Vector();
                    while( packetBuffer.getInput().available() > 0 ) {
                        slot = new SlotInfo();
                        slot.id = packetBuffer.getInput().readByte();
                        slot.count = packetBuffer.getInput().readByte();
                        // This byte is read only so that the level comes from the right offset.
                        packetBuffer.getInput().readByte();
                        slot.level = packetBuffer.getInput().readByte();
                        slots.addElement( slot );
                    }
                    ScreenManager.getInstance().setSlots( slots );
                    ScreenManager.getInstance().refresh();
                    Main.refresh();
                    return;
                // Room item list: one room index byte, then seven-byte records (id, packed
                // position, flags, four-byte price) until the input is empty.
                case 7:
                    room = packetBuffer.getInput().readByte();
                    items = new Vector();
                    while( packetBuffer.getInput().available() > 0 ) {
                        item = new ItemEntry();
                        item.id = packetBuffer.getInput().readByte();
                        // low nibble is the column, high nibble the row
                        packed = packetBuffer.getInput().readUnsignedByte();
                        // Example: packed 53 gives column 53 % 16 = 5 and row 53 / 16 = 3.
                        item.column = (byte)( packed % 16 );
                        item.row = (byte)( packed / 16 );
                        // Bit 0 marks equipped and bit 1 locked; the other bits are ignored.
                        flags = packetBuffer.getInput().readUnsignedByte();
                        item.equipped = ( ( flags & 0x1 ) != 0x0 );
                        item.locked = ( ( flags & 0x2 ) != 0x0 );
                        item.price = packetBuffer.getInput().readInt();
                        // The label is built once here as the formatted price followed by the
                        // currency suffix.
                        item.label = new StringBuffer().append( Main.formatPrice( item.price ) ).append( Texts.CURRENCY_SUFFIX ).toString();
                        items.addElement( item );
                    }
                    // The index is stored before the items are applied and the room is refreshed
                    // and opened.
                    RoomState.getInstance().roomIndex = room;
                    RoomState.getInstance().setItems( items );
                    RoomState.getInstance().refresh();
                    RoomState.getInstance().open();
                    Main.refresh();
                    return;
                // One player joins: a leading byte passed to addPlayer, then id, name, gold, a
                // badge count with short badge ids, rank and avatar.
                case 12:
                    final Contact contact = new Contact();
                    seat = packetBuffer.getInput().readByte();
                    contact.id = packetBuffer.getInput().readInt();
                    contact.setName( packetBuffer.getInput().readUTF() );
                    contact.setGold( packetBuffer.getInput().readInt() );
                    badgeCount = packetBuffer.getInput().readByte();
                    // The count is a signed byte, so a value above 127 reads as negative and adds
                    // no badges.
                    for( byte i = 0; i < badgeCount; ++i ) {
                        contact.addBadge( new Badge( packetBuffer.getInput().readShort() ) );
                    }
                    // A joining player always starts with status 0 and marked offline.
                    contact.status = 0;
                    contact.setRank( packetBuffer.getInput().readInt() );
                    contact.avatar = packetBuffer.getInput().readShort();
                    contact.online = false;
                    HudManager.getInstance().dirty = true;
                    contact.online = false;
                    gameCore.addPlayer( seat, contact );
                    return;
                // Two bytes are checked by isValid before the int is applied; if the check fails,
                // the int is read but discarded.
                case 19:
                    room = packetBuffer.getInput().readByte();
                    roomType = packetBuffer.getInput().readByte();
                    playerId = packetBuffer.getInput().readInt();
                    if( GameEngine.isValid( room, roomType ) ) {
                        GameEngine.updatePlayer( playerId );
                        return;
                    }
                    break;
                case 14:
                    // Removes the player from the room panel and sets the round; the error
                    // message appears first only while connected and in state 2.
                    playerId = packetBuffer.getInput().readInt();
                    round = packetBuffer.getInput().readInt();
                    if( GameEngine.connected && GameEngine.state == 2 ) {
                        gameCore.showError( Texts.ERROR_MESSAGE );
                    }
                    HudManager.getInstance().dirty = true;
                    GameEngine.roomPanel.remove( playerId );
                    GameEngine.setRound( round );
                    return;
                case 16:
                    // Ready flag for one player; when it is the local player, the screen is
                    // refreshed before the flag is stored.
                    playerId = packetBuffer.getInput().readInt();
                    final boolean ready = packetBuffer.getInput().readBoolean();
                    if( playerId == GameMidlet.localPlayer.id ) {
                        Main.refresh();
                    }
                    GameEngine.setReady( playerId, ready );
                    return;
                case 9:
                    // Chat line: two check bytes, sender id and text; the text is dropped when
                    // isValid fails.
                    room = packetBuffer.getInput().readByte();
                    roomType = packetBuffer.getInput().readByte();
                    playerId = packetBuffer.getInput().readInt();
                    msg = packetBuffer.getInput().readUTF();
                    if( GameEngine.isValid( room, roomType ) ) {
                        GameEngine.addMessage( playerId, msg );
                        return;
                    }
                    return;
                case 52:
                    // Two leading bytes are skipped unchecked before the player id, the signed
                    // gold delta and the message.
                    packetBuffer.getInput().readByte();
                    packetBuffer.getInput().readByte();
                    playerId = packetBuffer.getInput().readInt();
                    final int goldChange = packetBuffer.getInput().readInt();
                    msg = packetBuffer.getInput().readUTF();
                    player = GameEngine.findContact( playerId );
                    // A zero delta or an unknown player drops the whole packet, the message
                    // included.
                    if( goldChange != 0 && player != null ) {
                        // Example: gold 500 and delta -120 gives 380, and the local player's own
                        // copy is set to match.
                        player.setGold( player.getGold() + goldChange );
                        if( GameMidlet.localPlayer.id == playerId ) {
                            GameMidlet.localPlayer.setGold( player.getGold() );
                        }
                        GameEngine.addMessage( playerId, msg );
                        GameEngine.showGoldChange( playerId, goldChange );
                        return;
                    }
                    return;
                case 11:
                    room = packetBuffer.getInput().readByte();
                    roomType = packetBuffer.getInput().readByte();
                    playerId = packetBuffer.getInput().readInt();
                    // The pending screen is cleared even when the check below fails.
                    Main.pendingScreen = null;
                    if( GameEngine.isValid( room, roomType ) ) {
                        // If the removed player is the local one, the settings screen opens and
                        // the panel is left untouched.
                        if( playerId == GameMidlet.localPlayer.id ) {
                            Main.showScreen( Texts.SETTINGS_TITLE, new SettingsScreen() );
                            return;
                        }
                        GameEngine.roomPanel.remove( playerId );
                    }
                    return;
                case 61:
                    // Server command by sub-code; an unknown sub-code returns without the
                    // transition message or the flush.
                    switch( packetBuffer.getInput().readByte() ) {
                        default:
                            return;
                            
                        case 1:
                            SoundPlayer.play( 1 );
                            break;
                            
                        case 3:
                            AnimationPlayer.start();
                            break;
                            
                        case 5:
                            SoundPlayer.play( 0 );
                            break;
                            
                        case 7:
                            ShopScreen.show();
                            break;
                            
                        case 21:
                            CreditsScreen.show();
                            break;
                            
                        case 22:
                            // Moves to the login flow: state 5, room type 2, screen 1 set to a new
                            // packet, and the login screen created on first use and made the next
                            // handler.
                            GameEngine.state = 5;
                            RoomState.roomType = 2;
                            ScreenManager.setScreen( 1, PacketFactory.create() );
                            if( LoginScreen.instance == null ) {
                                LoginScreen.instance = new LoginScreen();
                            }
                            instance.next = LoginScreen.instance;
                            break;
                    }
                    // Every recognised sub-code ends here, showing the transition message and
                    // flushing the connection.
                    Main.showMessage( Texts.TRANSITION_MESSAGE );
                    ServerConnection.getInstance().flush();
                    return;
                    
                case 8:
                    // Stays 0 while parsing and becomes 1 only at the end, so an exception leaves
                    // it at 0.
                    Main.loadState = 0;
                    // Full room snapshot: the room, its type, the active player, the round, then
                    // player records until the input is empty.
                    room = packetBuffer.getInput().readByte();
                    roomType = packetBuffer.getInput().readByte();
                    playerId = packetBuffer.getInput().readInt();
                    round = packetBuffer.getInput().readInt();
                    final Vector players = new Vector();
                    while( packetBuffer.getInput().available() > 0 ) {
                        (player = new Contact()).id = packetBuffer.getInput().readInt();
                        // Id -1 marks an empty entry that keeps a blank name and carries no
                        // further fields.
                        if( player.id != -1 ) {
                            if( player.id == GameMidlet.localPlayer.id ) {
                                // The local player's record updates the shared object in place, so
                                // its badges are read to keep alignment but not added again.
                                player = GameMidlet.localPlayer;
                            }
                            player.setName( packetBuffer.getInput().readUTF() );
                            player.setGold( packetBuffer.getInput().readInt() );
                            badgeCount = packetBuffer.getInput().readByte();
                            for( byte i = 0 ; i < badgeCount; ++i ) {
                                badge = new Badge( packetBuffer.getInput().readShort() );
                                if( player.id != GameMidlet.localPlayer.id ) {
                                    player.addBadge( badge ); 
                                }
                            }
                            rank = packetBuffer.getInput().readInt();
                            player.setRank( rank );
                            player.online = packetBuffer.getInput().readBoolean();
                            player.setRank( rank );
                            player.setGold( player.getGold() );
                            player.avatar = packetBuffer.getInput().readShort();
                        }
                        else {
                            player.setName( "" );
                        }
                        players.addElement( player );
                    }
                    // gameCore receives the entries in wire order, empty ones included.
                    gameCore.setRoom( room, roomType, playerId, round, players );
                    HudManager.getInstance().dirty = true;
                    GameEngine.busy = false;
                    final int size = players.size();
                    for( int i = 0; i < size; ++i ) {
                        player = (Contact)players.elementAt( i );
                        // The active player's entry is marked online, and the local player's
                        // gold is synced from its entry.
                        if( player.id == playerId ) {
                            player.online = true;
                        }
                        if( player.id == GameMidlet.localPlayer.id ) {
                            GameMidlet.localPlayer.setGold( player.getGold() );
                        }
                    }
                    // The effect depends on room type: 0 plays 60, 1 plays 61, anything else plays
                    // 65.
                    if( RoomState.roomType == 0 ) {
                        GameEngine.playEffect( 60 );
                    }
                    else if( RoomState.roomType == 1 ) {
                        GameEngine.playEffect( 61 );
                    }
                    else {
                        GameEngine.playEffect( 65 );
                    }
                    gameCore.refreshPlayers();
                    HudManager.rebuild();
                    Main.refresh();
                    Main.loadState = 1;
                    return;
            }
            
        }
        catch( Exception e ) {
            // Any failure is printed and the packet ignored; state already changed by the case is
            // not rolled back.
            e.printStackTrace();
            return;
        }
    }
}
