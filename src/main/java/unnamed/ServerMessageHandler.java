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
            Contact local;
            Badge badge;
            int n3;
            byte level;
            String msg;
            SlotInfo m2;
            Vector items;
            Vector slots;
            ItemEntry i2;
            byte b7;
            byte b9;
            byte b5;
            int n4;
            byte b8;
            int n5;
            Contact block;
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
                        m2 = new SlotInfo();
                        m2.id = packetBuffer.getInput().readByte();
                        m2.count = packetBuffer.getInput().readByte();
                        // This byte is read only so that the level comes from the right offset.
                        packetBuffer.getInput().readByte();
                        m2.level = packetBuffer.getInput().readByte();
                        slots.addElement( m2 );
                    }
                    ScreenManager.getInstance().setSlots( slots );
                    ScreenManager.getInstance().refresh();
                    Main.refresh();
                    return;
                // Room item list: one room index byte, then seven-byte records (id, packed
                // position, flags, four-byte price) until the input is empty.
                case 7:
                    b7 = packetBuffer.getInput().readByte();
                    items = new Vector();
                    while( packetBuffer.getInput().available() > 0 ) {
                        i2 = new ItemEntry();
                        i2.id = packetBuffer.getInput().readByte();
                        // low nibble is the column, high nibble the row
                        packed = packetBuffer.getInput().readUnsignedByte();
                        // Example: packed 53 gives column 53 % 16 = 5 and row 53 / 16 = 3.
                        i2.column = (byte)( packed % 16 );
                        i2.row = (byte)( packed / 16 );
                        // Bit 0 marks equipped and bit 1 locked; the other bits are ignored.
                        flags = packetBuffer.getInput().readUnsignedByte();
                        i2.equipped = ( ( flags & 0x1 ) != 0x0 );
                        i2.locked = ( ( flags & 0x2 ) != 0x0 );
                        i2.price = packetBuffer.getInput().readInt();
                        // The label is built once here as the formatted price followed by the
                        // currency suffix.
                        i2.label = new StringBuffer().append( Main.formatPrice( i2.price ) ).append( Texts.CURRENCY_SUFFIX ).toString();
                        items.addElement( i2 );
                    }
                    // The index is stored before the items are applied and the room is refreshed
                    // and opened.
                    RoomState.getInstance().roomIndex = b7;
                    RoomState.getInstance().setItems( items );
                    RoomState.getInstance().refresh();
                    RoomState.getInstance().open();
                    Main.refresh();
                    return;
                // One player joins: a leading byte passed to addPlayer, then id, name, gold, a
                // badge count with short badge ids, rank and avatar.
                case 12:
                    final Contact contact = new Contact();
                    b9 = packetBuffer.getInput().readByte();
                    contact.id = packetBuffer.getInput().readInt();
                    contact.setName( packetBuffer.getInput().readUTF() );
                    contact.setGold( packetBuffer.getInput().readInt() );
                    b7 = packetBuffer.getInput().readByte();
                    // The count is a signed byte, so a value above 127 reads as negative and adds
                    // no badges.
                    for( level = 0; level < b7; ++level ) {
                        contact.addBadge( new Badge( packetBuffer.getInput().readShort() ) );
                    }
                    // A joining player always starts with status 0 and marked offline.
                    contact.status = 0;
                    contact.setRank( packetBuffer.getInput().readInt() );
                    contact.avatar = packetBuffer.getInput().readShort();
                    contact.online = false;
                    HudManager.getInstance().dirty = true;
                    contact.online = false;
                    gameCore.addPlayer( b9, contact );
                    return;
                // Two bytes are checked by isValid before the int is applied; if the check fails,
                // the int is read but discarded.
                case 19:
                    b7 = packetBuffer.getInput().readByte();
                    final byte b10 = packetBuffer.getInput().readByte();
                    final int n7 = packetBuffer.getInput().readInt();
                    if( GameEngine.isValid( b7, b10 ) ) {
                        GameEngine.updatePlayer( n7 );
                        return;
                    }
                    break;
                case 14:
                    // Removes player n3 from the room panel and sets the round to n5; the error
                    // message appears first only while connected and in state 2.
                    n3 = packetBuffer.getInput().readInt();
                    n5 = packetBuffer.getInput().readInt();
                    if( GameEngine.connected && GameEngine.state == 2 ) {
                        gameCore.showError( Texts.ERROR_MESSAGE );
                    }
                    HudManager.getInstance().dirty = true;
                    GameEngine.roomPanel.remove( n3 );
                    GameEngine.setRound( n5 );
                    return;
                case 16:
                    // Ready flag for one player; when it is the local player, the screen is
                    // refreshed before the flag is stored.
                    n4 = packetBuffer.getInput().readInt();
                    final boolean b11 = packetBuffer.getInput().readBoolean();
                    if( n4 == GameMidlet.localPlayer.id ) {
                        Main.refresh();
                    }
                    GameEngine.setReady( n4, b11 );
                    return;
                case 9:
                    // Chat line: two check bytes, sender id and text; the text is dropped when
                    // isValid fails.
                    level = packetBuffer.getInput().readByte();
                    final byte b12 = packetBuffer.getInput().readByte();
                    n4 = packetBuffer.getInput().readInt();
                    msg = packetBuffer.getInput().readUTF();
                    if( GameEngine.isValid( level, b12 ) ) {
                        GameEngine.addMessage( n4, msg );
                        return;
                    }
                    return;
                case 52:
                    // Two leading bytes are skipped unchecked before the player id, the signed
                    // gold delta and the message.
                    packetBuffer.getInput().readByte();
                    packetBuffer.getInput().readByte();
                    n4 = packetBuffer.getInput().readInt();
                    final int n8 = packetBuffer.getInput().readInt();
                    msg = packetBuffer.getInput().readUTF();
                    local = GameEngine.findContact( n4 );
                    // A zero delta or an unknown player drops the whole packet, the message
                    // included.
                    if( n8 != 0 && local != null ) {
                        // Example: gold 500 and delta -120 gives 380, and the local player's own
                        // copy is set to match.
                        local.setGold( local.getGold() + n8 );
                        if( GameMidlet.localPlayer.id == n4 ) {
                            GameMidlet.localPlayer.setGold( local.getGold() );
                        }
                        GameEngine.addMessage( n4, msg );
                        GameEngine.showGoldChange( n4, n8 );
                        return;
                    }
                    return;
                case 11:
                    b7 = packetBuffer.getInput().readByte();
                    b5 = packetBuffer.getInput().readByte();
                    n4 = packetBuffer.getInput().readInt();
                    // The pending screen is cleared even when the check below fails.
                    Main.pendingScreen = null;
                    if( GameEngine.isValid( b7, b5 ) ) {
                        // If the removed player is the local one, the settings screen opens and
                        // the panel is left untouched.
                        if( n4 == GameMidlet.localPlayer.id ) {
                            Main.showScreen( Texts.SETTINGS_TITLE, new SettingsScreen() );
                            return;
                        }
                        GameEngine.roomPanel.remove( n4 );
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
                    // Full room snapshot: two bytes, n4, n5, then player records until the input
                    // is empty.
                    b8 = packetBuffer.getInput().readByte();
                    b5 = packetBuffer.getInput().readByte();
                    n4 = packetBuffer.getInput().readInt();
                    n5 = packetBuffer.getInput().readInt();
                    final Vector v = new Vector();
                    while( packetBuffer.getInput().available() > 0 ) {
                        (block = new Contact()).id = packetBuffer.getInput().readInt();
                        // Id -1 marks an empty entry that keeps a blank name and carries no
                        // further fields.
                        if( block.id != -1 ) {
                            if( block.id == GameMidlet.localPlayer.id ) {
                                // The local player's record updates the shared object in place, so
                                // its badges are read to keep alignment but not added again.
                                block = GameMidlet.localPlayer;
                            }
                            block.setName( packetBuffer.getInput().readUTF() );
                            block.setGold( packetBuffer.getInput().readInt() );
                            b7 = packetBuffer.getInput().readByte();
                            for( byte b14 = 0 ; b14 < b7; ++b14 ) {
                                badge = new Badge( packetBuffer.getInput().readShort() );
                                if( block.id != GameMidlet.localPlayer.id ) {
                                    block.addBadge( badge ); 
                                }
                            }
                            n3 = packetBuffer.getInput().readInt();
                            block.setRank( n3 );
                            block.online = packetBuffer.getInput().readBoolean();
                            block.setRank( n3 );
                            block.setGold( block.getGold() );
                            block.avatar = packetBuffer.getInput().readShort();
                        }
                        else {
                            block.setName( "" );
                        }
                        v.addElement( block );
                    }
                    // gameCore receives the entries in wire order, empty ones included.
                    gameCore.setRoom( b8, b5, n4, n5, v );
                    HudManager.getInstance().dirty = true;
                    GameEngine.busy = false;
                    final int size = v.size();
                    for( int i = 0; i < size; ++i ) {
                        block = (Contact)v.elementAt( i );
                        // The entry whose id equals n4 is marked online, and the local player's
                        // gold is synced from its entry.
                        if( block.id == n4 ) {
                            block.online = true;
                        }
                        if( block.id == GameMidlet.localPlayer.id ) {
                            GameMidlet.localPlayer.setGold( block.getGold() );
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
                    HudManager.getInstance();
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
