/*
 * Shows the death records stored for one context key: a scrollable list on the left and, for the
 * selected record, its details, a copy-coordinates button and a read-only inventory grid on the
 * right. The constructor loads the records once from DeathStorage, and selectedIndex and
 * scrollOffset index into that list. Each frame draws panels, list and details, then the base
 * widgets, then lazily rebuilds slot views when the selection changed, and finally the item grid
 * and its tooltip. Clicks select a list row or hit the copy button, using the button position
 * recorded during the most recent render.
 */
package ru.selrorel.deathlogplus.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import ru.selrorel.deathlogplus.DeathRecord;
import ru.selrorel.deathlogplus.DeathStorage;
import ru.selrorel.deathlogplus.ItemSlot;

public class DeathLogScreen extends Screen {
    private static final Component TITLE = Component.translatable("screen.deathlogplus.title");
    private static final int ROW_HEIGHT = 14;
    private static final int SLOT_SIZE = 18;
    private static final int MAIN_COLS = 9;
    private static final int MAIN_ROWS = 3;
    /**
     * Armor column, a 4-pixel gap, nine main columns, another 4-pixel gap and the offhand slot: 18
     * + 4 + 162 + 4 + 18 = 206 pixels.
     */
    private static final int INVENTORY_WIDTH = SLOT_SIZE + 4 + MAIN_COLS * SLOT_SIZE + 4 + SLOT_SIZE;
    private static final int HEADER_PANEL_Y = 30;
    private static final int HEADER_PANEL_H = 18;
    /**
     * First list row starts 6 pixels below the header panel: 30 + 18 + 6 = 54.
     */
    private static final int LIST_Y = HEADER_PANEL_Y + HEADER_PANEL_H + 6;
    private static final int COPY_BTN_H = 12;
    /**
     * Replaced in init by the wider of the two button labels plus padding, so the button does not
     * change size when its label switches.
     */
    private int copyBtnW = 50;
    private static final long COPIED_SHOW_MS = 2000L;
    private static final int COLOR_OUTER_FRAME = 0xE0101010;
    private static final int COLOR_PANEL_BG = 0xCC1D1D1D;
    private static final int COLOR_PANEL_INNER = 0xCC2A2A2A;
    private static final int COLOR_TITLE = 0xFFE6E6E6;
    private static final int COLOR_SUBTITLE = 0xFFA4A4A4;
    private static final int COLOR_LIST_ROW = 0x33202020;
    private static final int COLOR_LIST_ROW_HOVER = 0x55404040;
    private static final int COLOR_LIST_ROW_SELECTED = 0xAA2C506F;
    private static final int COLOR_LIST_ROW_SELECTED_BORDER = 0xFF8EC3FF;
    private static final int COLOR_LIST_SCROLL_TRACK = 0x66333333;
    private static final int COLOR_LIST_SCROLL_THUMB = 0xFF8B8B8B;
    private static final int COLOR_TEXT_DATE = 0xFFEDEDED;
    private static final int COLOR_TEXT_CAUSE = 0xFFFFB8B8;
    private static final int COLOR_TEXT_LOCATION = 0xFFC5F2C5;
    private static final int COLOR_TEXT_EXPERIENCE = 0xFFFFFFA0;
    private static final int COLOR_SLOT_OUTER = 0xFF171717;
    private static final int COLOR_SLOT_EDGE_LIGHT = 0xFF8B8B8B;
    private static final int COLOR_SLOT_EDGE_DARK = 0xFF2E2E2E;
    private static final int COLOR_SLOT_INNER = 0xFF717171;
    private static final int COLOR_SLOT_HOVER = 0x66FFFFFF;
    private static final int COLOR_SLOT_PLACEHOLDER = 0xAA3D3D3D;
    private static final int COLOR_COPY_BORDER = 0xFF2A4A2A;
    private static final int COLOR_COPY_BG = 0xFF1E361E;
    private static final int COLOR_COPY_BG_INNER = 0xFF254825;
    private static final int COLOR_COPY_BORDER_HOVER = 0xFF3A6A3A;
    private static final int COLOR_COPY_BG_HOVER = 0xFF2A5A2A;
    private static final int COLOR_COPY_BG_INNER_HOVER= 0xFF336833;
    private static final int COLOR_COPY_BORDER_DONE  = 0xFF1A6A1A;
    private static final int COLOR_COPY_BG_DONE      = 0xFF0D4A0D;
    private static final int COLOR_COPY_BG_INNER_DONE= 0xFF135013;
    private static final int COLOR_COPY_TEXT       = 0xFF90EE90;
    private static final int COLOR_COPY_TEXT_DONE  = 0xFFAAFFAA;


    /**
     * Key selects which records are loaded; label is shown as the subtitle under the title.
     */
    private final ClientContextResolver.ContextInfo contextInfo;
    private final List<DeathRecord> records;

    /**
     * -1 means no record is selected; the constructor selects the first record whenever the list
     * is non-empty.
     */
    private int selectedIndex = -1;
    /**
     * Index of the record drawn in the top visible row; kept between 0 and records.size() minus
     * the visible row count.
     */
    private int scrollOffset = 0;
    
    // Copy coordinates state
    private long copiedUntilMs = 0;
    /**
     * Top-left corner of the copy button as last drawn by renderInfo; -1 when nothing is selected,
     * so handleClick cannot hit a button that is not on screen.
     */
    private int copyBtnRenderX = -1;
    private int copyBtnRenderY = -1;

    /**
     * Filled in a fixed order: 4 armor, 27 main, 9 hotbar, 1 offhand; renderInventoryGrid treats
     * the first four entries as armor.
     */
    private final List<SlotView> slotViews = new ArrayList<>();
    /**
     * Selection the slot views were built for; -2 never equals a valid index or -1, so setting it
     * forces a rebuild on the next frame.
     */
    private int lastBuiltFor = -2;

    public DeathLogScreen(ClientContextResolver.ContextInfo contextInfo) {
        super(TITLE);
        this.contextInfo = contextInfo;
        this.records = DeathStorage.getInstance().getRecords(contextInfo.key());
        if (!records.isEmpty()) {
            selectedIndex = 0;
        }
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when the window is resized: the slot views are rebuilt at the new grid
        // position, and the scroll is kept within the rows that now fit.
        lastBuiltFor = -2;
        // With 30 records and 10 visible rows the offset is capped at 20; with fewer records than
        // rows it becomes 0.
        scrollOffset = Math.min(scrollOffset, Math.max(0, records.size() - visibleRowCount()));
        int wCopy   = this.font.width(Component.translatable("button.deathlogplus.copy_coords"));
        int wCopied = this.font.width(Component.translatable("button.deathlogplus.copy_coords.copied"));
        // Both labels are measured so the button width fits either one, with 14 pixels of padding.
        this.copyBtnW = Math.max(wCopy, wCopied) + 14;
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(this.width / 2 - 50, this.height - 26, 100, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Dims the whole screen before the panels are drawn over it.
        g.fill(0, 0, this.width, this.height, 0xB0101010);

        renderPanels(g);

        g.centeredText(this.font, TITLE, this.width / 2, 8, COLOR_TITLE);
        g.centeredText(this.font, Component.literal(contextInfo.label()), this.width / 2, 20, COLOR_SUBTITLE);

        renderList(g, mouseX, mouseY);
        renderInfo(g, mouseX, mouseY);

        // ВАЖНО: сначала базовый рендер (кнопки/таблички/смесь рендера), потом кастомная отрисовка предметов,
        // после — тултип последним.
        super.extractRenderState(g, mouseX, mouseY, partialTick);

        // Slot views are rebuilt only when the selection differs from the last build, avoiding NBT
        // parsing every frame.
        if (lastBuiltFor != selectedIndex) {
            rebuildSlotViews();
            lastBuiltFor = selectedIndex;
        }

        ItemStack hovered = renderInventoryGrid(g, mouseX, mouseY);
        // Only a non-empty hovered stack gets a tooltip; null means no record is selected or no
        // filled slot is under the mouse.
        if (hovered != null && !hovered.isEmpty()) {
            g.setTooltipForNextFrame(this.font, hovered, mouseX, mouseY);
        }
    }

    private int panelBottom() {
        // Leaves 36 pixels at the bottom for the Done button placed at height - 26.
        return this.height - 36;
    }

    private void renderPanels(GuiGraphicsExtractor g) {
        int lx = 8;
        int lw = listWidth();
        int bottom = panelBottom();

        int rx = detailsLeft();
        // The right panel stretches to an 8-pixel margin from the right edge.
        int rw = this.width - rx - 8;

        // левый фрейм
        drawPanel(g, lx - 4, HEADER_PANEL_Y, lw + 8, HEADER_PANEL_H);
        int listPanelTop = LIST_Y - 4;
        // The list panel starts 4 pixels above the first row and ends at the shared panel bottom.
        drawPanel(g, lx - 4, listPanelTop, lw + 8, bottom - listPanelTop);

        // инфа/инвентарь справа
        int rightPanelTop = HEADER_PANEL_Y;
        drawPanel(g, rx - 4, rightPanelTop, rw + 8, bottom - rightPanelTop);
    }

    /**
     * Three nested fills shrink by one pixel each side, giving a 1-pixel outer frame, a 1-pixel
     * border and the inner fill.
     */
    private void drawPanel(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, COLOR_OUTER_FRAME);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, COLOR_PANEL_BG);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, COLOR_PANEL_INNER);
    }

    private int listWidth() {
        // At least 160 pixels, otherwise a third of the screen; for a width of 600 the list is 200
        // wide.
        return Math.max(160, this.width / 3);
    }

    private void renderList(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        int lx = 8;
        int lw = listWidth();
        int rows = visibleRowCount();

        // Header shows the total record count, not just the visible rows.
        Component headerText = Component.translatable("screen.deathlogplus.list.header", records.size());
        g.text(this.font, headerText, lx + 6, HEADER_PANEL_Y + 5, COLOR_TITLE);

        if (records.isEmpty()) {
            g.text(this.font, Component.translatable("screen.deathlogplus.no_entries"), lx + 6, LIST_Y + 6, COLOR_TITLE);
            return;
        }

        for (int i = 0; i < rows; i++) {
            int idx = scrollOffset + i;
            // Stops early when fewer records remain than rows fit.
            if (idx >= records.size()) break;
            int ry = LIST_Y + i * ROW_HEIGHT;
            boolean sel = (idx == selectedIndex);
            boolean hov = mouseX >= lx && mouseX <= lx + lw && mouseY >= ry && mouseY <= ry + ROW_HEIGHT;

            g.fill(lx, ry, lx + lw, ry + ROW_HEIGHT, COLOR_LIST_ROW);
            // Fills are layered: base row, then hover tint, then the selection tint with a 1-pixel
            // accent on the left edge.
            if (hov) g.fill(lx, ry, lx + lw, ry + ROW_HEIGHT, COLOR_LIST_ROW_HOVER);
            if (sel) {
                g.fill(lx, ry, lx + lw, ry + ROW_HEIGHT, COLOR_LIST_ROW_SELECTED);
                g.fill(lx, ry, lx + 1, ry + ROW_HEIGHT, COLOR_LIST_ROW_SELECTED_BORDER);
            }

            DeathRecord rec = records.get(idx);
            // Trimmed to lw - 10 so the text stops before the scrollbar track at lw - 5.
            String text = this.font.plainSubstrByWidth(rec.dateTime() + "  " + rec.cause(), lw - 10);
            g.text(this.font, text, lx + 5, ry + 3, COLOR_TITLE);
        }

        // Scrollbar
        renderListScrollbar(g, lx, lw, rows);
    }

    private void renderListScrollbar(GuiGraphicsExtractor g, int lx, int lw, int rows) {
        // No scrollbar when every record fits in the visible rows.
        if (records.size() <= rows) return;

        int trackX   = lx + lw - 5;
        int trackTop = LIST_Y;
        int trackBot = LIST_Y + rows * ROW_HEIGHT;
        int trackH   = trackBot - trackTop;

        int maxOffset  = records.size() - rows;
        // Thumb height is proportional to the visible share: 10 rows of 40 records on a 140-pixel
        // track gives 35, never below 10.
        int thumbH     = Math.max(10, (int)((double) rows / records.size() * trackH));
        int thumbTravel = Math.max(1, trackH - thumbH);
        // maxOffset is positive here because size exceeds rows; offset 15 of 30 with travel 140 -
        // 35 = 105 puts the thumb 52 pixels down.
        int thumbY     = trackTop + (int)((double) scrollOffset / maxOffset * thumbTravel);

        g.fill(trackX, trackTop, trackX + 3, trackBot, COLOR_LIST_SCROLL_TRACK);
        g.fill(trackX, thumbY,   trackX + 3, thumbY + thumbH, COLOR_LIST_SCROLL_THUMB);
    }

    private int detailsLeft() {
        // 8-pixel left margin, the list width, then a 10-pixel gap.
        return 8 + listWidth() + 10;
    }

    private void renderInfo(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // Clears the stored button position so a click can't trigger a copy while no record is
        // shown.
        if (selectedIndex < 0 || selectedIndex >= records.size()) {
            copyBtnRenderY = -1;
            copyBtnRenderX = -1;
            return;
        }
        DeathRecord rec = records.get(selectedIndex);
        int dx = detailsLeft();
        int mw = this.width - dx - 10;

        int y = HEADER_PANEL_Y + 4;
        drawClipped(g, Component.translatable("screen.deathlogplus.detail.date", rec.dateTime()), dx, y, mw, COLOR_TEXT_DATE);
        y += 11;
        drawClipped(g, Component.translatable("screen.deathlogplus.detail.cause", rec.cause()), dx, y, mw, COLOR_TEXT_CAUSE);
        y += 11;
        String locComponent = Component.translatable("screen.deathlogplus.detail.location", formatLocationLabel(rec.location())).getString();
        // Reserves room for the copy button and a 6-pixel gap so it stays on the location line.
        int maxLocW = mw - copyBtnW - 6;
        String locStr = this.font.plainSubstrByWidth(locComponent, maxLocW);
        g.text(this.font, locStr, dx, y, COLOR_TEXT_LOCATION);
        int textW = this.font.width(locStr);
        // The button follows the drawn text's real width, 5 pixels after it, instead of a fixed
        // column.
        int btnX = dx + textW + 5;
        // Raised 2 pixels so the 12-pixel button sits around the text line.
        int btnY = y - 2;
        this.copyBtnRenderX = btnX;
        this.copyBtnRenderY = btnY;
        renderCopyButton(g, btnX, btnY, mouseX, mouseY);
        y += 11;
        drawClipped(g, Component.translatable("screen.deathlogplus.detail.experience", rec.experienceLevel(), rec.totalExperience()), dx, y, mw, COLOR_TEXT_EXPERIENCE);
    }

    private void renderCopyButton(GuiGraphicsExtractor g, int bx, int by, int mouseX, int mouseY) {
        // No timer is used: every frame compares the clock with copiedUntilMs, so the copied look
        // ends by itself.
        boolean copied  = System.currentTimeMillis() < copiedUntilMs;
        boolean hovered = mouseX >= bx && mouseX <= bx + copyBtnW && mouseY >= by && mouseY <= by + COPY_BTN_H;
        int border, bg, bgInner, textColor;
        // Copied state takes precedence over hover, and hover over the normal look.
        if      (copied)  { border = COLOR_COPY_BORDER_DONE;  bg = COLOR_COPY_BG_DONE;  bgInner = COLOR_COPY_BG_INNER_DONE;  textColor = COLOR_COPY_TEXT_DONE;  }
        else if (hovered) { border = COLOR_COPY_BORDER_HOVER; bg = COLOR_COPY_BG_HOVER; bgInner = COLOR_COPY_BG_INNER_HOVER; textColor = COLOR_COPY_TEXT;       }
        else              { border = COLOR_COPY_BORDER;       bg = COLOR_COPY_BG;       bgInner = COLOR_COPY_BG_INNER;       textColor = COLOR_COPY_TEXT;       }
        g.fill(bx, by,     bx + copyBtnW,     by + COPY_BTN_H,     border);
        g.fill(bx+1, by+1, bx + copyBtnW - 1, by + COPY_BTN_H - 1, bg);
        g.fill(bx+2, by+2, bx + copyBtnW - 2, by + COPY_BTN_H - 2, bgInner);
        // The light top and left edges are drawn only while not in the copied state.
        if (!copied) {
            g.fill(bx+1, by+1, bx + copyBtnW - 1, by + 2,        0x30FFFFFF);
            g.fill(bx+1, by+1, bx + 2,             by + COPY_BTN_H - 1, 0x30FFFFFF);
        }
        Component label = copied ? Component.translatable("button.deathlogplus.copy_coords.copied") : Component.translatable("button.deathlogplus.copy_coords");
        // Text starts 3 pixels below the button top to sit inside its 12-pixel height.
        g.centeredText(this.font, label, bx + copyBtnW / 2, by + 2 + 1, textColor);
    }

    private void drawClipped(GuiGraphicsExtractor g, Component text, int x, int y, int maxWidth, int color) {
        // getString flattens the component, so styling on the component is dropped before
        // clipping.
        g.text(this.font, this.font.plainSubstrByWidth(text.getString(), maxWidth), x, y, color);
    }

    private record SlotView(ItemStack stack, int x, int y) {}

    /**
     * Возвращает позицию сетки инвентаря:
     * - слева arm-колонки + main;
     * - под ними хотбар + offhand.
     */
    private int[] invOrigin() {
        // Centres the 206-pixel grid in the details area: at width 800, dx is 284, avail 508 and
        // the offset (508 - 206) / 2 = 151; the offset is clamped at 0 so a narrow window aligns
        // the grid left.
        int dx = detailsLeft();
        int avail = this.width - dx - 8;
        int offsetX = Math.max(0, (avail - INVENTORY_WIDTH) / 2);
        int invX = dx + offsetX;
        // 34 pixels below the list top leaves room under the four detail lines.
        int invY = LIST_Y + 34;
        return new int[]{invX, invY};
    }

    private void rebuildSlotViews() {
        slotViews.clear();
        if (selectedIndex < 0 || selectedIndex >= records.size()) return;

        DeathRecord rec = records.get(selectedIndex);
        Map<String, ItemSlot> map = new HashMap<>();
        for (ItemSlot slot : rec.slots()) {
            // Slots are looked up by "group:index"; if two slots share a key, the later one wins.
            map.put(slot.group() + ":" + slot.index(), slot);
        }

        int[] origin = invOrigin();
        int invX = origin[0], invY = origin[1];

        int mainX = invX + SLOT_SIZE + 4; // как в экране игрока: слева броня, справа инвентарь

        // The hotbar sits 4 pixels below the three main rows: invY + 58.
        int hotbarY = invY + MAIN_ROWS * SLOT_SIZE + 4;

        // Armor column (helmet..boots)
        int[] armorOrder = new int[]{3, 2, 1, 0}; // helmet(3), chestplate(2), leggings(1), boots(0)
        for (int row = 0; row < 4; row++) {
            int ai = armorOrder[row];
            ItemSlot s = map.get("armor:" + ai);
            slotViews.add(new SlotView(s != null ? deserialize(s) : ItemStack.EMPTY, invX, invY + row * SLOT_SIZE));
        }

        // Inventory grid (3x9)
        for (int row = 0; row < MAIN_ROWS; row++) {
            for (int col = 0; col < MAIN_COLS; col++) {
                // Main slots are numbered row by row, main:0 to main:26.
                ItemSlot s = map.get("main:" + (row * MAIN_COLS + col));
                slotViews.add(new SlotView(s != null ? deserialize(s) : ItemStack.EMPTY,
                        mainX + col * SLOT_SIZE, invY + row * SLOT_SIZE));
            }
        }

        // Hotbar
        for (int col = 0; col < MAIN_COLS; col++) {
            ItemSlot s = map.get("hotbar:" + col);
            slotViews.add(new SlotView(s != null ? deserialize(s) : ItemStack.EMPTY, mainX + col * SLOT_SIZE, hotbarY));
        }

        // Offhand справа от хотбара
        int offhandX = mainX + MAIN_COLS * SLOT_SIZE + 4;
        ItemSlot off = map.get("offhand:0");
        slotViews.add(new SlotView(off != null ? deserialize(off) : ItemStack.EMPTY, offhandX, hotbarY));
    }

    private ItemStack renderInventoryGrid(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Returns null, not an empty stack, when nothing is selected; the caller checks both.
        if (selectedIndex < 0 || selectedIndex >= records.size()) return null;

        int[] pos = invOrigin();

        // Лёгкий фрейм под сетку слотов
        int bodyX = pos[0] - 4;
        int bodyY = pos[1] - 4;
        int bodyW = INVENTORY_WIDTH + 8;
        // Three main rows, the 4-pixel gap, the hotbar row and 4 pixels of padding on each side:
        // 54 + 4 + 18 + 8 = 84.
        int bodyH = MAIN_ROWS * SLOT_SIZE + 4 + SLOT_SIZE + 8;
        drawPanel(graphics, bodyX, bodyY, bodyW, bodyH);

        // Тонкие разделители для визуального разделения колонок
        int sepX = pos[0] + SLOT_SIZE + 2;
        int sepTop = pos[1] - 1;
        int sepBot = pos[1] + MAIN_ROWS * SLOT_SIZE + 4 + SLOT_SIZE + 1;
        graphics.fill(sepX, sepTop, sepX + 1, sepBot, 0x559B9B9B);
        // Horizontal separator in the middle of the gap between the main rows and the hotbar,
        // spanning only the nine main columns.
        int hsepY = pos[1] + MAIN_ROWS * SLOT_SIZE + 1;
        graphics.fill(pos[0] + SLOT_SIZE + 4, hsepY, pos[0] + SLOT_SIZE + 4 + MAIN_COLS * SLOT_SIZE, hsepY + 1, 0x559B9B9B);

        ItemStack hovered = null;
        for (int i = 0; i < slotViews.size(); i++) {
            SlotView sv = slotViews.get(i);
            boolean placeholder = sv.stack().isEmpty() && i < 4; // броня (4 шт.)
            renderSlot(graphics, sv.stack(), sv.x(), sv.y(), placeholder);
            // Hover uses the 16-pixel item area, and empty slots are never reported as hovered.
            if (mouseX >= sv.x() && mouseX < sv.x() + 16 && mouseY >= sv.y() && mouseY < sv.y() + 16 && !sv.stack().isEmpty()) {
                hovered = sv.stack();
                graphics.fill(sv.x(), sv.y(), sv.x() + 16, sv.y() + 16, COLOR_SLOT_HOVER);
            }
        }
        return hovered;
    }

    private void renderSlot(GuiGraphicsExtractor g, ItemStack stack, int x, int y, boolean placeholder) {
        // Объёмная рамка, как у реальных слотов
        g.fill(x - 1, y - 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, COLOR_SLOT_OUTER);
        g.fill(x - 1, y - 1, x + SLOT_SIZE - 1, y,              COLOR_SLOT_EDGE_LIGHT);
        g.fill(x - 1, y - 1, x,                 y + SLOT_SIZE - 1, COLOR_SLOT_EDGE_LIGHT);
        g.fill(x + SLOT_SIZE - 2, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, COLOR_SLOT_EDGE_DARK);
        g.fill(x, y + SLOT_SIZE - 2, x + SLOT_SIZE - 2, y + SLOT_SIZE - 1, COLOR_SLOT_EDGE_DARK);
        g.fill(x, y, x + SLOT_SIZE - 2, y + SLOT_SIZE - 2, COLOR_SLOT_INNER);

        if (placeholder) {
            g.fill(x + 3, y + 3, x + 13, y + 13, COLOR_SLOT_PLACEHOLDER);
        }

        if (!stack.isEmpty()) {
            g.item(stack, x, y);
            g.itemDecorations(this.font, stack, x, y);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        // A click consumed here is not passed to the base class, so widgets only see clicks
        // outside the list rows and copy button.
        if (handleClick(event.x(), event.y(), event.button())) {
            return true;
        }
        return super.mouseClicked(event, isDoubleClick);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Same handling for raw coordinates; unhandled clicks return false without reaching the
        // base class.
        if (handleClick(mouseX, mouseY, button)) {
            return true;
        }
        return false;
    }

    /**
     * Shortens the dimension part for display: "ResourceKey[minecraft:dimension /
     * minecraft:the_nether] @ 1 2 3" cuts at the last slash, then the last colon, then the
     * bracket, giving "nether @ 1 2 3".
     */
    private static String formatLocationLabel(String location) {
        if (location == null || location.isBlank()) return "";
        // Limit 2 splits only at the first separator, so the coordinates part is kept whole.
        String[] parts = location.split(" @ ", 2);
        // A location without the separator is shown unchanged.
        if (parts.length != 2) return location;

        String dimension = parts[0].trim();
        int slashIndex = dimension.lastIndexOf('/');
        // Each cut applies only when text follows the separator, so a trailing slash or colon
        // never empties the name.
        if (slashIndex >= 0 && slashIndex + 1 < dimension.length()) {
            dimension = dimension.substring(slashIndex + 1);
        }
        int colonIndex = dimension.lastIndexOf(':');
        if (colonIndex >= 0 && colonIndex + 1 < dimension.length()) {
            dimension = dimension.substring(colonIndex + 1);
        }
        int bracketIndex = dimension.indexOf(']');
        if (bracketIndex >= 0) {
            dimension = dimension.substring(0, bracketIndex);
        }
        dimension = dimension.trim();
        if (dimension.equals("the_nether")) dimension = "nether";
        else if (dimension.equals("the_end")) dimension = "end";
        else if (dimension.equals("overworld")) dimension = "overworld";
        return dimension + " @ " + parts[1];
    }

    private void copyCoordinates(String location) {
        try {
            // No split limit: only a location with exactly one separator is copied, and any
            // exception, such as a null location, is swallowed so the button state stays
            // unchanged.
            String[] parts = location.split(" @ ");
            if (parts.length == 2) {
                Minecraft.getInstance().keyboardHandler.setClipboard(parts[1]);
                // Starts the 2-second window during which renderCopyButton shows the copied label.
                this.copiedUntilMs = System.currentTimeMillis() + COPIED_SHOW_MS;
            }
        } catch (Exception e) {
        }
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        return handleMouseScroll(mouseX, mouseY, delta);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The newer four-argument form uses only the vertical scroll component.
        return handleMouseScroll(mouseX, mouseY, scrollY);
    }

    /**
     * Moves one row per event regardless of magnitude; negative delta scrolls down, and a zero
     * delta returns false so the event can go elsewhere.
     */
    private boolean handleMouseScroll(double mouseX, double mouseY, double delta) {
        int maxOffset = Math.max(0, records.size() - visibleRowCount());
        if (delta < 0) {
            scrollOffset = Math.min(maxOffset, scrollOffset + 1);
            return true;
        }
        if (delta > 0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
            return true;
        }
        return false;
    }

    private boolean handleClick(double mouseX, double mouseY, int button) {
        // Only the left mouse button selects rows or copies.
        if (button != 0) return false;
        if (!records.isEmpty()) {
            int lx = 8;
            int lw = listWidth();
            int rows = visibleRowCount();
            if (mouseX >= lx && mouseX <= lx + lw && mouseY >= LIST_Y && mouseY <= LIST_Y + rows * ROW_HEIGHT) {
                // Integer division picks the row: mouseY 82 gives (82 - 54) / 14 = 2, so the
                // record at scrollOffset + 2.
                int row = ((int) mouseY - LIST_Y) / ROW_HEIGHT;
                int idx = scrollOffset + row;
                if (idx >= 0 && idx < records.size()) {
                    selectedIndex = idx;
                    // Resetting the build marker makes the next frame rebuild the slot views for
                    // the new selection.
                    lastBuiltFor = -2;
                    return true;
                }
            }
        }
        // Uses the position stored by the last render, and also checks that a record is still
        // selected.
        if (copyBtnRenderX >= 0 && copyBtnRenderY >= 0
                && mouseX >= copyBtnRenderX && mouseX <= copyBtnRenderX + copyBtnW
                && mouseY >= copyBtnRenderY && mouseY <= copyBtnRenderY + COPY_BTN_H
                && selectedIndex >= 0 && selectedIndex < records.size()) {
            copyCoordinates(records.get(selectedIndex).location());
            return true;
        }
        return false;
    }

    private int visibleRowCount() {
        // At height 300 the panel bottom is 264, so (260 - 54) / 14 = 14 rows; never fewer than 1.
        int innerBottom = panelBottom() - 4;
        return Math.max(1, (innerBottom - LIST_Y) / ROW_HEIGHT);
    }

    private static ItemStack deserialize(ItemSlot slot) {
        // Full NBT is decoded through the ItemStack codec; a parse exception, a non-compound tag
        // or a missing level falls through to the id-and-count fallback.
        if (!slot.nbt().isEmpty()) {
            try {
                Tag tag = parseTag(slot.nbt());
                if (tag instanceof CompoundTag ct) {
                    Minecraft minecraft = Minecraft.getInstance();
                    if (minecraft.level != null) {
                        // Registry-aware ops come from the loaded level, which is why decoding
                        // needs minecraft.level.
                        RegistryOps<Tag> ops = createRegistryOps(minecraft.level.registryAccess());
                        // A codec error yields an empty stack here instead of the fallback.
                        return ItemStack.CODEC.parse(ops, ct).result().orElse(ItemStack.EMPTY);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return createFallbackStack(slot);
    }

    private static Tag parseTag(String snbt) throws Exception {
        return TagParser.parseCompoundFully(snbt);
    }

    private static ItemStack createFallbackStack(ItemSlot slot) {
        // An unparsable or unregistered id gives an empty stack.
        Identifier itemId = Identifier.tryParse(slot.id());
        if (itemId != null) {
            Optional<Item> item = BuiltInRegistries.ITEM.getOptional(itemId);
            if (item.isPresent()) {
                // Count is raised to at least 1 so a stored count of 0 still produces a visible
                // item.
                return new ItemStack(item.get(), Math.max(1, slot.count()));
            }
        }
        return ItemStack.EMPTY;
    }

    private static RegistryOps<Tag> createRegistryOps(RegistryAccess registryAccess) {
        return registryAccess.createSerializationContext(NbtOps.INSTANCE);
    }
}
