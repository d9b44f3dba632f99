/*
 * Drives an auction-house plug-in end to end through the stub server, and each test starts from a
 * fresh temporary folder. Every test builds a Server with Vault and an economy, joins two non-op
 * players, then types /ah commands and clicks menu slots. It asserts on the messages sent, menu
 * titles and lore, balances and inventories. The helpers below wrap dispatchCommand and click so a
 * test reads as a list of player actions. A restart is simulated by building a new Server over the
 * same folder, which checks what the plug-in wrote to disk.
 */
package me.welvivio;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuctionTest {
    /**
     * The separator lore line and chat prefix produced by the default messages, compared verbatim
     * with their § colour codes.
     */
    static final String LINE = "§8§m-------------------------", PREFIX = "§6[İhale] ";
    /**
     * JUnit gives each test its own folder, so data files never carry from one test to the next;
     * restarting tests reuse it on purpose.
     */
    @TempDir File dir;
    Server server;
    Player ali, veli;

    @BeforeEach
    void start() throws Exception {
        // Vault present and the Ledger registered as economy is the only combination in which the
        // plug-in stays enabled, as the first test checks.
        server = new Server(dir, true, true);
        ali = server.join("Ali", false);
        veli = server.join("Veli", false);
    }

    /**
     * Gives null when the player was told nothing, else only the newest message; earlier ones stay
     * in p.messages, which tests index directly when order matters.
     */
    String run(Player p, String line) { server.dispatchCommand(p, line); return p.messages.isEmpty() ? null : p.messages.get(p.messages.size() - 1); }
    /**
     * Slot 0 is the main hand in the stub inventory, so each call replaces whatever was there with
     * a stack of two and lists it.
     */
    void sell(Material m, String price) { ali.getInventory().setItem(0, new ItemStack(m, 2)); run(ali, "/ah sell " + price); }
    /**
     * Throws NullPointerException when the player has no view open, because getOpenInventory then
     * returns null.
     */
    ItemStack slot(Player p, int slot) { return p.getOpenInventory().getTopInventory().getItem(slot); }
    List<String> lore(Player p, int slot) { return slot(p, slot).getItemMeta().getLore(); }
    String title(Player p) { return p.getOpenInventory().getTitle(); }
    /**
     * Every click must come back cancelled, so items can never be taken out of the menus; a slot
     * at or past the menu size reaches the player inventory, e.g. 54 on a 54-slot menu is player
     * slot 0.
     */
    void click(Player p, int... slots) { for (int s : slots) assertTrue(server.click(p, s, false).isCancelled()); }

    @Test
    void enablesOnlyWithVaultAndAnEconomy() throws Exception {
        assertTrue(new File(dir, "plugins/WelviVio/guis.yml").exists());
        // One server lacks Vault and one lacks the economy service, each in its own subfolder;
        // each must disable the plug-in before it writes messages.yml.
        for (Server off : List.of(new Server(new File(dir, "a"), false, true), new Server(new File(dir, "b"), true, false))) {
            assertFalse(off.getPluginManager().isPluginEnabled(off.plugin));
            assertFalse(new File(off.plugin.getDataFolder(), "messages.yml").exists());
        }
    }

    @Test
    void consoleIsTurnedAway() {
        List<String> told = new ArrayList<>();
        // A method reference is a CommandSender that is not a Player, so it stands for the console
        // and collects what it is told.
        server.dispatchCommand(told::add, "/ah");
        assertEquals(List.of("§cBu komut sadece oyuncular içindir."), told);
    }

    @Test
    void marketShowsListingsWalletAndEachViewersAction() {
        sell(DIAMOND, "100");
        server.economy.set(veli, 55);
        run(veli, "/ah");
        // The second /ah opens over the first view, and the assertions below read that latest
        // view.
        run(veli, "/ah");
        assertEquals("§8İhale Evi §7(1/1) #1", title(veli));
        // A buyer's lore: seller, price printed with one decimal, and the buy prompt between two
        // separator lines.
        assertEquals(List.of(LINE, "§7Satıcı: §eAli", "§7Fiyat: §a100.0$", " ", "§e§l» §aSatın Almak İçin Tıkla", LINE), lore(veli, 0));
        assertEquals(List.of("§7Bakiyen: §a55.0$"), lore(veli, 45));
        // Slots 48 and 50 hold the page buttons and stay empty while there is only one page.
        assertNull(slot(veli, 48));
        assertNull(slot(veli, 50));
        assertEquals(List.of(NETHER_STAR, BARRIER), List.of(slot(veli, 49).getType(), slot(veli, 53).getType()));
        run(ali, "/ah");
        // The seller sees a cancel prompt at the same index 4 where others see the buy prompt.
        assertEquals("§e§l» §cTıkla ve İptal Et", lore(ali, 0).get(4));
        Player admin = server.join("Admin", true);
        run(admin, "/ah");
        // An op gets a sixth line for force-deleting, after the usual prompt.
        assertEquals("§e§l» §cSağ Tık: §4§lZORLA SİL", lore(admin, 0).get(5));
    }

    @Test
    void sellListsTheHandAndSellInvTheInventory() {
        sell(DIAMOND, "100");
        // The count is of listings: the stack of two in hand makes one.
        assertEquals(PREFIX + "§a1 eşya 100.0$ fiyatla pazara eklendi.", ali.messages.get(0));
        assertEquals(AIR, ali.getInventory().getItemInMainHand().getType());
        ali.getInventory().addItem(new ItemStack(STONE));
        // STONE lands in the emptied slot 0 and DIRT in the last slot 35; selling the inventory
        // must empty both.
        ali.getInventory().setItem(35, new ItemStack(DIRT));
        assertEquals(PREFIX + "§a2 eşya 20.0$ fiyatla pazara eklendi.", run(ali, "/ah sell inv 20"));
        assertEquals(0, ali.getInventory().firstEmpty());
        assertNull(ali.getInventory().getItem(35));
        run(veli, "/ah");
        assertEquals(List.of(DIAMOND, STONE, DIRT), List.of(slot(veli, 0).getType(), slot(veli, 1).getType(), slot(veli, 2).getType()));
        assertEquals(2, slot(veli, 0).getAmount());
    }

    @Test
    void sellRejectsMissingOrBadPricesAndEmptyHands() {
        assertEquals(PREFIX + "§cKullanım: /ah sell <fiyat> veya /ah sell inv <fiyat>", run(ali, "/ah sell"));
        assertEquals(PREFIX + "§cKullanım: /ah sell inv <fiyat>", run(ali, "/ah sell inv"));
        ali.getInventory().setItem(0, new ItemStack(DIAMOND));
        // 9.5 is under the minimum of 10 and "on" is no number; the inv forms fail the same check,
        // and the diamond stays in hand.
        for (String bad : List.of("9.5", "on", "inv 5", "inv x")) assertEquals(PREFIX + "§cGeçersiz fiyat! En az 10 olmalı.", run(ali, "/ah sell " + bad));
        assertEquals(DIAMOND, ali.getInventory().getItem(0).getType());
        // Veli holds nothing, so both forms refuse even at the lowest valid price.
        assertEquals(PREFIX + "§cSatılacak eşya yok!", run(veli, "/ah sell 10"));
        assertEquals(PREFIX + "§cSatılacak eşya yok!", run(veli, "/ah sell inv 10"));
    }

    @Test
    void navigationPagesRefreshesAndCloses() {
        // 45 STONE listings fill page one, so the 46th, a DIAMOND, opens page two.
        for (int i = 0; i < 46; i++) sell(i < 45 ? STONE : DIAMOND, "10");
        run(veli, "/ah");
        assertNull(slot(veli, 48));
        click(veli, 50);
        assertEquals("§8İhale Evi §7(2/2) #2", title(veli));
        assertEquals(DIAMOND, slot(veli, 0).getType());
        assertNull(slot(veli, 50));
        click(veli, 48);
        assertEquals("§8İhale Evi §7(1/2) #1", title(veli));
        veli.getInventory().setItem(0, new ItemStack(DIRT));
        // The click on 54 lands on the DIRT just put in the player's own slot 0 and must still be
        // cancelled; the run ends on page one.
        click(veli, 50, 49, 54);
        assertEquals("§8İhale Evi §7(1/2) #1", title(veli));
        click(veli, 53);
        // The barrier in slot 53 closes the view, which the stub records as null.
        assertNull(veli.getOpenInventory());
    }

    @Test
    void buyingPaysTheSellerAndGivesTheItem() {
        sell(DIAMOND, "100");
        server.economy.set(veli, 150);
        run(veli, "/ah");
        click(veli, 0);
        assertEquals("§aEşyayı Satın Al", title(veli));
        click(veli, 11);
        assertEquals("§aEşya başarıyla satın alındı.", veli.messages.get(0));
        // 150 - 100 leaves the buyer 50; the seller started at the Ledger default 0 and receives
        // 100.
        assertEquals(List.of(50.0, 100.0), List.of(server.economy.getBalance(veli), server.economy.getBalance(ali)));
        assertEquals(2, veli.getInventory().getItem(0).getAmount());
        assertNull(veli.getOpenInventory());
        run(veli, "/ah");
        assertNull(slot(veli, 0));
    }

    @Test
    void buyingFailsWithoutMoneyRoomOrTheListing() {
        sell(DIAMOND, "100");
        run(veli, "/ah");
        // Veli has never been given money, so the Ledger reports 0 and the purchase fails.
        click(veli, 0, 11);
        assertEquals("§cYetersiz bakiye!", veli.messages.get(0));
        server.economy.set(veli, 100);
        // Filling all 36 slots leaves no room for the bought stack.
        for (int i = 0; i < 36; i++) veli.getInventory().setItem(i, new ItemStack(DIRT));
        run(veli, "/ah");
        click(veli, 0, 11);
        assertEquals("§cEnvanterin dolu!", veli.messages.get(1));
        // Slot 15 of the confirm menu closes it without buying.
        click(veli, 15);
        assertNull(veli.getOpenInventory());
        veli.getInventory().setItem(0, null);
        run(veli, "/ah");
        // Veli opens the confirm menu, then Ali withdraws the listing through his own menu; Veli's
        // late confirm must neither charge nor deliver.
        click(veli, 0);
        run(ali, "/ah");
        click(ali, 0, 11);
        click(veli, 11);
        assertEquals(100, server.economy.getBalance(veli));
        assertNull(veli.getInventory().getItem(0));
    }

    @Test
    void sellerCancelsOwnListing() {
        sell(DIAMOND, "100");
        run(ali, "/ah");
        click(ali, 0);
        assertEquals("§cEşyayı İptal Et", title(ali));
        click(ali, 11);
        assertEquals("§eEşyanı pazardan çektin.", ali.messages.get(1));
        assertEquals(DIAMOND, ali.getInventory().getItem(0).getType());
        run(ali, "/ah");
        assertNull(slot(ali, 0));
    }

    @Test
    void adminDeletesOnASecondRightClickAndBuysOnALeftClick() throws Exception {
        Player admin = server.join("Admin", true);
        sell(DIAMOND, "100");
        run(admin, "/ah");
        server.click(admin, 0, true);
        // Waiting 2.1 s lets the first right click expire, so the second only asks again instead
        // of deleting.
        Thread.sleep(2100);
        server.click(admin, 0, true);
        String ask = PREFIX + "§eSilmek için 2 saniye içinde tekrar sağ tıkla!";
        assertEquals(List.of(ask, ask), admin.messages);
        for (int i = 0; i < 36; i++) admin.getInventory().setItem(i, new ItemStack(DIRT));
        // The third right click falls within the window, but the deleted item goes to the admin,
        // so a full inventory stops it.
        server.click(admin, 0, true);
        assertEquals("§cEnvanterin dolu!", admin.messages.get(2));
        admin.getInventory().setItem(0, null);
        assertTrue(server.click(admin, 0, true).isCancelled());
        assertEquals(PREFIX + "§cEşya admin tarafından silindi.", admin.messages.get(3));
        assertEquals(DIAMOND, admin.getInventory().getItem(0).getType());
        sell(STONE, "10");
        run(admin, "/ah");
        // A left click by an admin on another listing opens the ordinary buy menu.
        click(admin, 0);
        assertEquals("§aEşyayı Satın Al", title(admin));
    }

    @Test
    void listingsAreReadBackAfterARestartAndPayAnOfflineSeller() throws Exception {
        ItemStack named = new ItemStack(DIAMOND, 3);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("§bKılıç");
        meta.setLore(List.of("§7eski"));
        named.setItemMeta(meta);
        ali.getInventory().setItem(0, named);
        run(ali, "/ah sell 100");
        sell(STONE, "20");
        // A new server over the same folder reads the listings back; Ali has not joined it, so his
        // name is unknown and shows as Bilinmiyor.
        server = new Server(dir, true, true);
        Player buyer = server.join("Veli", false);
        server.economy.set(buyer, 100);
        run(buyer, "/ah");
        // The item's own lore comes first and the plug-in's lines follow it.
        assertEquals(List.of("§7eski", LINE, "§7Satıcı: §eBilinmiyor", "§7Fiyat: §a100.0$"), lore(buyer, 0).subList(0, 4));
        assertEquals("§7Fiyat: §a20.0$", lore(buyer, 1).get(2));
        click(buyer, 0, 11);
        // Comparing serialized maps checks type, amount 3, name and the original lore only, so the
        // market lines must not stay on the bought item.
        assertEquals(named.serialize(), buyer.getInventory().getItem(0).serialize());
        // Joining recreates Ali with the same name-derived UUID, and the Ledger is keyed by UUID,
        // so the 100 paid while he was away shows.
        assertEquals(100, server.economy.getBalance(server.join("Ali", false)));
    }

    @Test
    void messagesComeFromTheEditedFile() throws Exception {
        // The running plug-in keeps its loaded text until reloadConfigs, so the next line still
        // sees the default message.
        Files.writeString(new File(dir, "plugins/WelviVio/messages.yml").toPath(), "messages:\n  prefix: '&1P'\n  no-item: ' &2yok'\n");
        assertEquals(PREFIX + "§cSatılacak eşya yok!", run(ali, "/ah sell 10"));
        ((AuctionMain) server.plugin).reloadConfigs();
        // & codes become §, and the prefix '&1P' is joined directly to ' &2yok'.
        assertEquals("§1P §2yok", run(ali, "/ah sell 10"));
        server = new Server(dir, true, true);
        Player p = server.join("Ali", false);
        // The edited file survives a restart instead of being overwritten by defaults.
        assertEquals("§1P §2yok", run(p, "/ah sell 10"));
        // A key absent from the edited file yields a not-found text naming the key, not the
        // default message.
        assertEquals("§1P§cMesaj bulunamadı: invalid-price", run(p, "/ah sell 1"));
    }
}
