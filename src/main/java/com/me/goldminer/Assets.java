/*
 * Central asset catalogue and loader: the path constants name each texture, font, skin, sound and
 * music file, and load() queues them on the game's shared asset manager according to the current
 * load mode. A full game load queues the fixed assets, registers sound and music loaders, then
 * reads the level table that sets MAX_LEVEL, each level's target score and whether it has a
 * properties file. A level load later queues that level's tiled map and, when flagged, its
 * properties file, so it depends on the table having been read first. It also wraps the persistent
 * preferences store used for saved integers.
 */
package com.me.goldminer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.me.goldminer.loaders.MapProperties;
import com.me.goldminer.loaders.MapPropertiesLoader;
import com.me.goldminer.screens.GameScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Assets {
	/**
	 * Load modes chosen through setLoadMode; load() acts on GAME_LOAD and LEVEL_LOAD only, so
	 * RELOAD queues nothing.
	 */
	public static final int GAME_LOAD = 1;
	public static final int RELOAD = 2;
	public static final int LEVEL_LOAD = 3;
	
	/**
	 * Number of levels, set from the first line of the level table; it stays 0 until that file is
	 * read, and being static it is shared by every Assets instance.
	 */
	public static int MAX_LEVEL = 0;
	
	public static final String BIG_GOLD = "data/Characters/BigGold.png";
	public static final String BIG_ROCK = "data/GameScreen/BigRock.png";
	public static final String BONE = "data/GameScreen/Bone.png";
	public static final String DIAMOND = "data/GameScreen/Diamond.png";
	public static final String DIAMOND_MOUSE = "data/Characters/DiamondMouse.png";
	public static final String MAN = "data/Characters/Man.png";
	public static final String MEDIUM_GOLD = "data/Characters/MediumGold.png";
	public static final String MONEY_BAG = "data/GameScreen/MoneyBag.png";
	public static final String MOUSE = "data/Characters/Mouse.png";
	public static final String RAT = "data/Characters/Rat.png";
	public static final String SKELETON = "data/GameScreen/Skeleton.png";
	public static final String SKULL = "data/GameScreen/Skull.png";
	public static final String SMALL_GOLD = "data/Characters/SmallGold.png";
	public static final String SMALL_ROCK = "data/GameScreen/SmallRock.png";
	public static final String TNT = "data/GameScreen/TNT.png";
	
	public static final String DOLLAR_SIGN = "data/GameScreen/FG/$.png";
	public static final String AGAIN = "data/GameScreen/FG/Again.png";
	public static final String CLOCK = "data/GameScreen/FG/Clock.png";
	public static final String CLOSED_HOOK = "data/GameScreen/FG/ClosedHook.png";
	public static final String CONTINUE = "data/GameScreen/FG/Continue.png";
	public static final String EXIT = "data/GameScreen/FG/Exit.png";
	public static final String FONT = "data/GameScreen/FG/font.fnt";
	public static final String GAME_BOMB = "data/GameScreen/FG/Bomb.png";
	public static final String GAME_LEAF = "data/GameScreen/FG/Leaf.png";
	public static final String GAME_ROCKS_BOOK = "data/GameScreen/FG/RocksBook.png";
	public static final String GAME_SECRET_PAC = "data/GameScreen/FG/SecretPac.png";
	public static final String GAME_STRENGTH_BOTTLE = "data/GameScreen/FG/StrengthBottle.png";
	public static final String GOAL = "data/GameScreen/FG/Goal.png";
	public static final String HOOK = "data/GameScreen/FG/Hook.png";
	public static final String MAP = "data/GameScreen/FG/Map.png";
	public static final String EN_MAP = "data/GameScreen/FG/EnMap.png";
	public static final String NEXT = "data/GameScreen/FG/Next.png";
	public static final String OPENED_HOOK = "data/GameScreen/FG/OpenedHook.png";
	public static final String OVER_BG = "data/GameScreen/FG/OverFrame.png";
	public static final String PASS_LEVEL_BG = "data/GameScreen/FG/PassLevelFrame.png";
	public static final String PAUSE = "data/GameScreen/FG/Pause.png";
	public static final String PAUSE_BG = "data/GameScreen/FG/PauseFrame.png";
	public static final String ROPE = "data/GameScreen/FG/Rope.png";
	public static final String SHARE = "data/GameScreen/FG/Share.png";
	public static final String SMALL_EXPLOSION = "data/GameScreen/FG/SmallExplosion.png";
	public static final String UISKIN = "data/GameScreen/FG/uiskin.json";
	public static final String WIN_BG = "data/GameScreen/FG/WinnerFrame.png";
	public static final String SHOP = "data/GameScreen/FG/Shop.png";
	public static final String EN_OVER_BG = "data/GameScreen/FG/EnOverFrame.png";
	public static final String EN_PASS_LEVEL_BG = "data/GameScreen/FG/EnPassLevelFrame.png";
	public static final String EN_PAUSE_BG = "data/GameScreen/FG/EnPauseFrame.png";
	public static final String EN_NEXT = "data/GameScreen/FG/EnNext.png";
	public static final String EN_CONTINUE = "data/GameScreen/FG/EnContinue.png";
	public static final String EN_AGAIN = "data/GameScreen/FG/EnAgain.png";
	public static final String EN_EXIT = "data/GameScreen/FG/EnExit.png";
	
	public static final String COST_FONT = "data/ShopScreen/FG/CostFont.fnt";
	public static final String EFFECT_FONT = "data/ShopScreen/FG/EffectFont.fnt";
	public static final String ITEM_FONT = "data/ShopScreen/FG/ItemFont.fnt";
	public static final String MONEY_FONT = "data/ShopScreen/FG/MoneyFont.fnt";
	public static final String LEFT_ARROW = "data/ShopScreen/FG/RightArrow.png";
	public static final String SHOP_BOMB = "data/ShopScreen/FG/Bomb.png";
	public static final String SHOP_SECRET_PAC = "data/ShopScreen/FG/SecretPac.png";
	public static final String SHOP_LEAF = "data/ShopScreen/FG/Leaf.png";
	public static final String SHOP_ROCKS_BOOK = "data/ShopScreen/FG/RocksBook.png";
	public static final String SHOP_STRENGTH_BOTTLE = "data/ShopScreen/FG/StrengthBottle.png";
	public static final String SHOP_BG = "data/ShopScreen/BG/BackGround.jpg";
	public static final String EN_SHOP_BG = "data/ShopScreen/BG/EnBackGround.jpg";
	
	public static final String LOWER_BG1 = "data/GameScreen/BG/LowerBG1.jpg";
	public static final String LOWER_BG2 = "data/GameScreen/BG/LowerBG2.jpg";
	public static final String LOWER_BG3 = "data/GameScreen/BG/LowerBG3.jpg";
	public static final String LOWER_BG4 = "data/GameScreen/BG/LowerBG4.jpg";
	public static final String LOWER_BG5 = "data/GameScreen/BG/LowerBG5.jpg";
	public static final String UPPER_BG = "data/GameScreen/BG/UpperBG.jpg";
	
	public static final String INFO_BG = "data/MenuScreen/BG/Info.png";
	public static final String EN_INFO_BG = "data/MenuScreen/BG/EnInfo.png";
	public static final String HELP_BG = "data/MenuScreen/BG/Help.png";
	public static final String EN_HELP_BG = "data/MenuScreen/BG/EnHelp.png";
	public static final String MENU_BG = "data/MenuScreen/BG/BackGround.jpg";
	
	public static final String LOGO = "data/MenuScreen/FG/Logo.png";
	public static final String EN_LOGO = "data/MenuScreen/FG/EnLogo.png";
	public static final String FACE = "data/MenuScreen/FG/Face.png";
	public static final String HELP = "data/MenuScreen/FG/Help.png";
	public static final String INFO = "data/MenuScreen/FG/Info.png";
	public static final String PLAY = "data/MenuScreen/FG/Play.png";
	public static final String PLAY_PRESS = "data/MenuScreen/FG/PlayPress.png";
	public static final String EN_PLAY = "data/MenuScreen/FG/EnPlay.png";
	public static final String EN_PLAY_PRESS = "data/MenuScreen/FG/EnPlayPress.png";
	public static final String EN = "data/MenuScreen/FG/English.png";
	public static final String VI = "data/MenuScreen/FG/Vietnam.png";
	public static final String RUNNING_MAN = "data/MenuScreen/FG/RunningMan.png";
	
	public static final String ADD_SCORE = "data/Audio/AddScore.mp3";
	public static final String BOOM = "data/Audio/Boom.mp3";
	public static final String BUY_SUCCESS = "data/Audio/BuySuccess.mp3";
	public static final String DROP_BRACE = "data/Audio/DropBrace.mp3";
	public static final String EAT_GOLD1 = "data/Audio/EatGold1.mp3";
	public static final String EAT_GOLD2 = "data/Audio/EatGold2.mp3";
	public static final String EAT_ROCK = "data/Audio/EatRock.mp3";
	public static final String PASS_LEVEL = "data/Audio/PassLevel.mp3";
	public static final String PING = "data/Audio/Ping.mp3";
	
	public static final String GAME = "data/Audio/Game.mp3";
	public static final String MENU = "data/Audio/Menu.mp3";
	public static final String OVER = "data/Audio/Over.mp3";
	public static final String PRESS = "data/Audio/Press.mp3";
	public static final String TIME_WARNING = "data/Audio/TimeWarning.mp3";
	public static final String WIN = "data/Audio/Win.mp3";
	
	private MyGame game;
	/**
	 * Starts as a full game load; GoldMiner sets it again before each call to load() in its
	 * create.
	 */
	private int loadMode = GAME_LOAD;
	
	/**
	 * 1-based level number used by LEVEL_LOAD; it indexes the level table as level-1.
	 */
	private int level = 1;
	
	/**
	 * Fetched when the object is built, so Gdx.app must already exist at construction time; all
	 * saved integers go to this one store.
	 */
	private Preferences preferences = Gdx.app.getPreferences("GoldMiner");
	
	/**
	 * Parallel arrays with one entry per level, filled by readTargetScore; they stay null until a
	 * game load has read the table.
	 */
	private int []targetScores = null;
	private boolean []addProperties = null;
	
	public Assets(MyGame game) {
		this.game = game;
	}
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLoadMode(int loadMode) {
		this.loadMode = loadMode;
	}
	
	public int getLoadMode() {
		return loadMode;
	}

	/**
	 * Only queues work on the asset manager; files actually load when the manager is updated
	 * elsewhere. A level load is skipped when level exceeds MAX_LEVEL, and since MAX_LEVEL is 0
	 * before the table is read, a level load requested before a game load does nothing.
	 */
	public void load() {
		if (loadMode == GAME_LOAD) {
			loadGame();
		} else if (loadMode == LEVEL_LOAD && level <= MAX_LEVEL) {
			loadLevel(level);
		}
	}
	
	private void loadSound() {
		// Sound and music get explicit loaders with an internal-file resolver, so these types
		// resolve from internal files whatever resolver the manager was built with. PRESS is
		// queued here as a Sound, and PASS_LEVEL as Music below.
		game.assetManager.setLoader(Sound.class, new SoundLoader(new InternalFileHandleResolver()));
		game.assetManager.load(ADD_SCORE, Sound.class);
		game.assetManager.load(BOOM, Sound.class);
		game.assetManager.load(DROP_BRACE, Sound.class);
		game.assetManager.load(EAT_GOLD1, Sound.class);
		game.assetManager.load(EAT_GOLD2, Sound.class);
		game.assetManager.load(EAT_ROCK, Sound.class);
		game.assetManager.load(PING, Sound.class);
		game.assetManager.load(BUY_SUCCESS, Sound.class);
		game.assetManager.load(PRESS, Sound.class);
	}
	
	private void loadMusic() {
		// Queued as Music, which libGDX streams rather than decoding fully into memory.
		game.assetManager.setLoader(Music.class, new MusicLoader(new InternalFileHandleResolver()));
		game.assetManager.load(PASS_LEVEL, Music.class);
		game.assetManager.load(GAME, Music.class);
		game.assetManager.load(OVER, Music.class);
		game.assetManager.load(WIN, Music.class);
		game.assetManager.load(MENU, Music.class);
		game.assetManager.load(TIME_WARNING, Music.class);
	}
	
	private void loadGame() {
		// One parameter object with linear min and mag filtering is shared by every texture queued
		// below, so they are all smoothed when drawn scaled.
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;
		
		// load menuScreen
		game.assetManager.load(INFO_BG, Texture.class, param);
		game.assetManager.load(EN_INFO_BG, Texture.class, param);
		game.assetManager.load(HELP_BG, Texture.class, param);
		game.assetManager.load(MENU_BG, Texture.class, param);
		
		game.assetManager.load(LOGO, Texture.class, param);
		game.assetManager.load(FACE, Texture.class, param);
		game.assetManager.load(HELP, Texture.class, param);
		game.assetManager.load(INFO, Texture.class, param);
		game.assetManager.load(PLAY, Texture.class, param);
		game.assetManager.load(PLAY_PRESS, Texture.class, param);
		
		game.assetManager.load(LEFT_ARROW, Texture.class, param);
		
		// load gameScreen
		game.assetManager.load(LOWER_BG1, Texture.class, param);
		game.assetManager.load(LOWER_BG2, Texture.class, param);
		game.assetManager.load(LOWER_BG3, Texture.class, param);
		game.assetManager.load(LOWER_BG4, Texture.class, param);
		game.assetManager.load(LOWER_BG5, Texture.class, param);
		game.assetManager.load(UPPER_BG, Texture.class, param);
		game.assetManager.load(RUNNING_MAN, Texture.class, param);
		
		game.assetManager.load(DOLLAR_SIGN, Texture.class, param);
		game.assetManager.load(CLOCK, Texture.class, param);
		game.assetManager.load(HOOK, Texture.class, param);
		game.assetManager.load(ROPE, Texture.class, param);
		game.assetManager.load(MAN, Texture.class, param);
		game.assetManager.load(GOAL, Texture.class, param);
		game.assetManager.load(MAP, Texture.class, param);
		game.assetManager.load(EN_MAP, Texture.class, param);
		game.assetManager.load(PAUSE, Texture.class, param);
		game.assetManager.load(SHARE, Texture.class, param);
		
		game.assetManager.load(DIAMOND, Texture.class, param);
		game.assetManager.load(DIAMOND_MOUSE, Texture.class, param);
		game.assetManager.load(MOUSE, Texture.class, param);
		game.assetManager.load(RAT, Texture.class, param);
		game.assetManager.load(MONEY_BAG, Texture.class, param);
		game.assetManager.load(SMALL_GOLD, Texture.class, param);
		game.assetManager.load(BIG_GOLD, Texture.class, param);
		game.assetManager.load(MEDIUM_GOLD, Texture.class, param);
		game.assetManager.load(BONE, Texture.class, param);
		game.assetManager.load(SKELETON, Texture.class, param);
		game.assetManager.load(SKULL, Texture.class, param);
		game.assetManager.load(TNT, Texture.class, param);
		game.assetManager.load(SMALL_ROCK, Texture.class, param);
		game.assetManager.load(BIG_ROCK, Texture.class, param);
		
		game.assetManager.load(SMALL_EXPLOSION, Texture.class, param);
		game.assetManager.load(OPENED_HOOK, Texture.class, param);
		game.assetManager.load(CLOSED_HOOK, Texture.class, param);
		
		// The skin and fonts use the manager's default loaders and therefore the resolver the
		// manager was built with.
		game.assetManager.load(UISKIN, Skin.class);
		game.assetManager.load(FONT, BitmapFont.class);
		game.assetManager.load(ITEM_FONT, BitmapFont.class);
		game.assetManager.load(MONEY_FONT, BitmapFont.class);
		game.assetManager.load(EFFECT_FONT, BitmapFont.class);
		game.assetManager.load(COST_FONT, BitmapFont.class);
		
		// load ShopScreen
		game.assetManager.load(SHOP_BG, Texture.class, param);
		game.assetManager.load(SHOP_BOMB, Texture.class, param);
		game.assetManager.load(SHOP_SECRET_PAC, Texture.class, param);
		game.assetManager.load(SHOP_LEAF, Texture.class, param);
		game.assetManager.load(SHOP_ROCKS_BOOK, Texture.class, param);
		game.assetManager.load(SHOP_STRENGTH_BOTTLE, Texture.class, param);
		
		game.assetManager.load(GAME_BOMB, Texture.class, param);
		game.assetManager.load(GAME_SECRET_PAC, Texture.class, param);
		game.assetManager.load(GAME_LEAF, Texture.class, param);
		game.assetManager.load(GAME_ROCKS_BOOK, Texture.class, param);
		game.assetManager.load(GAME_STRENGTH_BOTTLE, Texture.class, param);
		
		game.assetManager.load(CONTINUE, Texture.class, param);
		game.assetManager.load(AGAIN, Texture.class, param);
		game.assetManager.load(EXIT, Texture.class, param);
		game.assetManager.load(NEXT, Texture.class, param);
		game.assetManager.load(SHOP, Texture.class, param);
		game.assetManager.load(OVER_BG, Texture.class, param);
		game.assetManager.load(PAUSE_BG, Texture.class, param);
		game.assetManager.load(PASS_LEVEL_BG, Texture.class, param);
		game.assetManager.load(WIN_BG, Texture.class, param);
		
		// load language texture
		game.assetManager.load(EN, Texture.class, param);
		game.assetManager.load(VI, Texture.class, param);
		game.assetManager.load(EN_AGAIN, Texture.class, param);
		game.assetManager.load(EN_CONTINUE, Texture.class, param);
		game.assetManager.load(EN_EXIT, Texture.class, param);
		game.assetManager.load(EN_HELP_BG, Texture.class, param);
		game.assetManager.load(EN_LOGO, Texture.class, param);
		game.assetManager.load(EN_NEXT, Texture.class, param);
		game.assetManager.load(EN_OVER_BG, Texture.class, param);
		game.assetManager.load(EN_PASS_LEVEL_BG, Texture.class, param);
		game.assetManager.load(EN_PAUSE_BG, Texture.class, param);
		game.assetManager.load(EN_PLAY, Texture.class, param);
		game.assetManager.load(EN_PLAY_PRESS, Texture.class, param);
		game.assetManager.load(EN_SHOP_BG, Texture.class, param);
		// Sound and music are queued after the textures, and the level table is read last,
		// synchronously, while the queued files still wait for the manager.
		loadSound();
		loadMusic();
		// A bad or unreadable table is only printed; the queued assets still load, but MAX_LEVEL
		// and the arrays keep whatever state the read reached, still null on a first game load if
		// the count line failed.
		try {
			readTargetScore();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the level table synchronously from internal files. The first line is the level count,
	 * e.g. "10", which sets MAX_LEVEL and sizes both arrays before any level line is parsed. An
	 * empty file gives a null first line, and parseInt then throws NumberFormatException.
	 */
	private void readTargetScore() throws NumberFormatException, IOException {
		FileHandle fileHandle = Gdx.files.internal("data/GameScreen/TargetScore.txt");
		InputStream in = fileHandle.read();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			String line;
			int size = Integer.parseInt(reader.readLine());
			// MAX_LEVEL is set before the level lines are parsed, so a failure partway leaves the
			// later entries at 0 and false.
			MAX_LEVEL = size;
			targetScores = new int[size];
			addProperties = new boolean[size];
			System.out.println("size " + size);
			for (int i = 0; i < size; i++) {
				line = reader.readLine();
				System.out.println(line);
				// Each following line is "<targetScore> <true|false>", split on a single space, e.g.
				// "650 true" gives target 650 and a properties file for that level. Fewer lines than
				// the count makes line null and throws here.
				String[] fields = line.split(" ");
				targetScores[i] = Integer.parseInt(fields[0]);
				// parseBoolean yields true only for "true" in any letter case; any other text
				// means no properties file for that level.
				addProperties[i] = Boolean.parseBoolean(fields[1]);
			}
		} finally {
			// Closing the reader closes the file's stream too, also after a parse error.
			reader.close();
		}
	}
	
	/**
	 * Levels past the last reuse the last target: with MAX_LEVEL 10, level 12 clamps to 10 and
	 * reads index 9. The level must be at least 1, as level 0 would index -1.
	 */
	public int getTargetScore(int level) {
		level = Math.min(level, MAX_LEVEL);
		return targetScores[level-1];
	}
	
	private void loadLevel(int level) {
		// Registers the TMX loader on each call; the map path is built from the number, so level 3
		// queues data/GameScreen/Map3.tmx.
		game.assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
		game.assetManager.load("data/GameScreen/Map" + level + ".tmx", TiledMap.class);
		// Indexes the flag array filled at game load; load() has already checked level against
		// MAX_LEVEL, so the index is in range for levels from 1. Level 3 with its flag set also
		// queues data/GameScreen/MapProperties3.txt.
		if (addProperties[level-1]) {
			game.assetManager.setLoader(MapProperties.class, new MapPropertiesLoader(new InternalFileHandleResolver()));
			game.assetManager.load("data/GameScreen/MapProperties" + level + ".txt", MapProperties.class);
		}
	}
	
	/**
	 * Flushes on every write, so each value persists at once; writing many values costs one flush
	 * per call, as in deleteItems.
	 */
	public void saveInteger(String field, int value) {
		preferences.putInteger(field, value);
		preferences.flush();
	}
	
	/**
	 * Returns defaultValue when the key has never been saved.
	 */
	public int getInteger(String field, int defaultValue) {
		return preferences.getInteger(field, defaultValue);
	}
	
	/**
	 * Writes 0 under each name in GameScreen.ITEM_NAMES, one flushed write per name.
	 */
	public void deleteItems() {
		for (int i = 0; i < GameScreen.ITEM_NAMES.length; i++) {
			saveInteger(GameScreen.ITEM_NAMES[i], 0);
		}
	}


}
