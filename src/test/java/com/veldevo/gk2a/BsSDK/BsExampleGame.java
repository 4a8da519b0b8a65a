package com.veldevo.gk2a.BsSDK;

import java.nio.ByteBuffer;

/**
 * A small BsMain game, the caller's part of BsSDK: start() sets up what BsMain requires, frame() is one
 * turn of the game's own loop (BsSDK has no thread; the host or a test calls it).
 * The pack holds 0: an image (PNG), 1: the menu text (Shift_JIS, ';' separates the choices), 2: a sound.
 */
public class BsExampleGame extends BsMain {
	static final int W = 240, H = 240;
	static final int MENU_X = 20, MENU_Y = 150, MENU_W = 120;
	static final int TARGET_X = 100, TARGET_Y = 20;

	private final byte[] pack;
	BsCanvas canvas;
	BsImage sprite;
	BsRenderTarget panel;
	BsSelectMessage menu;
	BsPageMessage pages;
	BsSound bgm;
	int[] marker = new int[3];
	int spriteX = 20 << 16, spriteY = 100 << 16;	// 16.16 fixed point
	int chosen = -1;
	String encoded, decoded;

	public BsExampleGame(byte[] pack) {
		this.pack = pack;
	}

	/** BsMath's tables as bytes: 257 cosines, then 256 arc tangents, big-endian 16.16. */
	static byte[] mathTables() {
		ByteBuffer b = ByteBuffer.allocate(4 * (257 + 256));
		for (int i = 0; i <= 256; i++)
			b.putInt((int) Math.round(Math.cos(2 * Math.PI * i / 1024) * 65536));
		for (int i = 0; i < 256; i++)
			b.putInt((int) Math.round(16384 - Math.atan(i / 256.0) * 65536 / (2 * Math.PI)));
		return b.array();
	}

	@Override
	protected void start() {
		BsSoundManager.init();
		canvas = new BsCanvas(this, W, H);
		setCurrent(canvas);
		BsMath.init(mathTables(), 0);

		sprite = BsResource.getImage(pack, 0);
		String text = BsResource.getText(pack, 1);
		bgm = BsResource.getSound(pack, 2, false);

		// a panel drawn once into its own render target: yellow, the sprite scaled x2 in its corner
		panel = new BsRenderTarget(40, 20);
		canvas.setRenderTarget(panel);
		canvas.setColor(255, 255, 0);
		canvas.fillRect(0, 0, 40, 20);
		canvas.drawScaledImage(sprite, 0, 0, 16, 16, 0, 0, sprite.getWidth(), sprite.getHeight(), 0, 0);
		canvas.setRenderTarget(null);

		// the menu in a navy window, the sprite as its cursor
		menu = new BsSelectMessage(text, MENU_X, MENU_Y, MENU_W, 80, 0);
		menu.setWindowColor(0, 0, 128);
		menu.setCursorImage(sprite);
		menu.update();
		// two pages, '#' between them
		pages = new BsPageMessage("1#2", 150, 20, 40, 20, 0);
		pages.update();

		// a marker 30 pixels right of (200, 100), turned a quarter turn by the matrix
		BsMatrix m = new BsMatrix();
		m.rotateZ(256);
		m.translation(200, 100, 0);
		m.transform(marker, new int[] { 30, 0, 0 });

		// the menu text sent as a Shift_JIS URL parameter and read back
		encoded = URLEncoder.encode(text);
		decoded = URLDecoder.decode(encoded);

		BsSoundManager.play(bgm, 0, true);
	}

	public void setTouchPosition(int id, int x, int y) {
	}

	/** One frame: keys, logic, drawing, the screen. */
	void frame() {
		BsKey.update();
		if (BsKey.isTrg(BsKey.DOWN) && menu.getCursor() < menu.getMaxSelect() - 1)
			menu.setCursor(menu.getCursor() + 1);
		if (BsKey.isTrg(BsKey.UP) && menu.getCursor() > 0)
			menu.setCursor(menu.getCursor() - 1);
		if (BsKey.isTrg(BsKey.SELECT) && chosen < 0) {
			chosen = menu.getCursor();
			BsSoundManager.stop(0);
		}

		// the sprite walks 4 pixels a frame towards the target
		int angle = BsMath.atan(TARGET_Y - (spriteY >> 16), TARGET_X - (spriteX >> 16));
		spriteX += BsMath.cos(angle) * 4;
		spriteY += BsMath.sin(angle) * 4;

		canvas.setColor(0, 64, 0);
		canvas.fillRect(0, 0, W, H);
		canvas.setColor(255, 255, 255);
		canvas.setFont(BsCanvas.FONT_MEDIUM);
		canvas.drawString("BsSDK", W / 2, 4, 1);
		canvas.drawImage(panel.getImage(), 190, 4, 0, 0);
		canvas.drawImage(sprite, spriteX >> 16, spriteY >> 16, 0, 0);
		canvas.setColor(0, 255, 255);
		canvas.fillRect(marker[0] - 2, marker[1] - 2, 4, 4);
		canvas.setColor(255, 0, 255);
		canvas.fillPolygon(new int[] { 150, 190, 150 }, new int[] { 200, 200, 230 }, 3);
		menu.draw();
		canvas.drawUpdate();
	}
}
