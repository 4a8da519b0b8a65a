/*
 * Keeps a square grid of cell flags for a territory-claiming playfield, plus the player's traced
 * polyline in `line`. Points arrive through InitLine, InitLineStart and SetLine. When a point
 * touches owned cells, ChangePlayerArea paints the line into the scratch grid, flood-fills one
 * side with ChangeArea, ChangeAreaY and UpdateChangePoint, and writes newly owned cells back with
 * a per-cell countdown. Update ticks the countdowns, fades, line animation and blackout each
 * frame; UpdatePlayerArea turns owned cells into merged rectangles that DrawArea renders after
 * DrawSteam and DrawLine. Most caller y values are shifted by stopScroll, which UpdateScroll
 * maintains, and the getters shift them back.
 */
package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.BsSDK.BsHit;
import com.veldevo.gk2a.GalSDK.Image;

/**
 * Drawing calls such as setRenderTarget, drawImage and drawScaledImage are inherited from
 * BaseDrawObj, whose constructor receives the Main instance.
 */
class GameArea extends BaseDrawObj {
    /**
     * Cells 0 through 240 per side. Both sizes are equal, so loops that index x with AREA_Y, or y
     * with AREA_X, cover the same range.
     */
    public static final int AREA_X = 240 + 1;
    public static final int AREA_Y = 240 + 1;
    /**
     * Returned by the bounded getters for any coordinate outside the grid, so neighbour probes
     * near the edge get a value to compare against instead of an array exception.
     */
    public static final int GAME_AREA_ERROR = -1;
    public static final int GAME_AREA_NOT = 0;  // そこはどのエリアでもない
    public static final int GAME_AREA_PLAYER = 1; // そこはプレイヤーエリアです
    public static final int GAME_AREA_BUBBLE = 2; // そこは敵の弾がいるエリアです
    public static final int GAME_AREA_LINE = 3;// そこは線がありますエリアです
    /**
     * UpdateScroll subtracts this from 240 when deciding whether the view may advance.
     */
    public static final int DISPLAY_PLAYER_AREA_HEIGHT = 30;
    public static final int BLACKOUT_TIME_MAX = 50;
    public static final int BLACKOUT_TIME_MIN = 50;
    /**
     * Frames that a newly claimed cell counts down in areaUpdate. UpdatePlayerArea caps the count
     * at 10 and maps it to alpha 30 - 3 * count, so a fresh cell starts at alpha 0 and a settled
     * one is drawn at 30.
     */
    public static final int AREA_UPDATE_COUNT = 16;
    /**
     * Number of seeds gathered around the line and of passes in ChangePlayerArea. Two trial passes
     * each test one candidate fill, and the last pass commits the chosen one.
     */
    public static final int MAX_TRY_NUM = 3;
    public static final int MAX_LINE_START = 100;
    public static final int P_SIZE = GameArea.AREA_X * GameArea.AREA_Y;
    public static final int RANDOM_AREA_SIZE = GameArea.AREA_X * GameArea.AREA_Y;
    /**
     * Frames of the animation started by a successful claim. When Update counts it down to zero,
     * the line collapses to its last point.
     */
    public static final int LINE_ANIME_COUNT = 9;

    private int lineStartNum;
    private Image steamImage = null;
    private Image blackoutImage = null;
    /**
     * Main grid indexed [x][y], holding one GAME_AREA_ value per cell.
     */
    private int area[][];
    /**
     * Scratch copy that ChangePlayerArea rebuilds from area on every pass, so a failed or rejected
     * fill never reaches area.
     */
    private int areaTmp[][];
    /**
     * Per-cell countdown; a value above zero marks a recently claimed cell.
     */
    private int areaUpdate[][];
    /**
     * Also the index where the next point is written; a segment exists only from 2 points on.
     */
    private int nowLine; // ※NowLineが０の時はまだ線を引いていない
    /**
     * The 720 points are reused through Set rather than replaced. SetLine refuses points near the
     * end of the array.
     */
    private Point line[]; // [line[0], line[1]] [line[1], line[2]]
    private int blackout = 0;
    private int scrollType = 0;
    private int areaUpdateNum = 0;
    /**
     * Open cells found above ([0]) and below ([1]) a scanline by ChangeAreaY, consumed by
     * UpdateChangePoint. Each side has one slot per scanned column, which fits because the grid is
     * square.
     */
    private Point changeEdges[][] = new Point[2][];

    private int lineHitCount;
    private boolean lineHitFlg;


    /**
     * While this is above zero, LineHitCheck reports no hit and DrawLine uses the animation
     * sprites.
     */
    private int LineAnime = 0;
    /**
     * Smallest y whose countdown Update has seen; it only decreases. UpdateScroll uses it as the
     * limit for advancing the view.
     */
    private int topPlayerArea = 0;
    /**
     * Seed queue for ChangeArea: slot 0 is the starting seed, and UpdateChangePoint appends more.
     */
    private int pathX[];
    private int pathY[];
    /**
     * Corners of candidate squares in SetRandomArea; slot 0 holds an off-grid sentinel.
     */
    private int randomAreaX[];
    private int randomAreaY[];
    /**
     * Vertical runs of owned cells from UpdatePlayerArea; the first maxRectAlpha are in use.
     * drawFlg false means DrawArea draws the rectangle.
     */
    private RectAlpha rectAlphas[];
    private int maxRectAlpha;
    /**
     * Indices into line where each sub-run starts; lineStartNum counts the valid entries.
     */
    private int lineStart[] = new int[MAX_LINE_START];
    /**
     * Seeds found next to the line on the first pass of ChangePlayerArea.
     */
    private Point changePoint[] = new Point[MAX_TRY_NUM];
    private int steamScroll = 0;
    /**
     * stopScroll is the offset added to caller y values, stopScrollChangeNum is its change in the
     * last UpdateScroll, and oldRawScroll is the previous raw scroll.
     */
    private int stopScroll = 0, stopScrollChangeNum = 0, oldRawScroll = 1;
    GameArea(Main main) {
        super(main);

        area = new int[GameArea.AREA_X][GameArea.AREA_Y];
        areaTmp = new int[GameArea.AREA_X][GameArea.AREA_Y];
        areaUpdate = new int[GameArea.AREA_X][GameArea.AREA_Y];
        for (int i = 0; i < AREA_X; i++)
            for (int j = 0; j < AREA_Y; j++) {
                area[i][j] = GameArea.GAME_AREA_NOT;
                areaUpdate[i][j] = 0;
                areaTmp[i][j] = 0;
            }
        line = new Point[720];
        for (int i = 0; i < line.length; i++)
            line[i] = new Point();
        nowLine = 0;
        blackout = 0;
        scrollType = 0;
        areaUpdateNum = 0;
        steamScroll = 0;
        stopScroll = 0;
        stopScrollChangeNum = 0;
        oldRawScroll = 1;
        lineHitFlg = false;
        LineAnime = 0;
        // Makes the outer ring owned, so the field starts enclosed and a line reaching the edge
        // meets owned cells and can close a region.
        for (int i = 0; i < AREA_Y; i++)
            area[i][0] = GameArea.GAME_AREA_PLAYER;
        for (int i = 0; i < AREA_Y; i++)
            area[i][AREA_X - 1] = GameArea.GAME_AREA_PLAYER;
        for (int i = 0; i < AREA_X; i++)
            area[0][i] = GameArea.GAME_AREA_PLAYER;
        for (int i = 0; i < AREA_X; i++)
            area[AREA_Y - 1][i] = GameArea.GAME_AREA_PLAYER;
        topPlayerArea = 0;
        // Targets 1 and 2, each 240 by 296, later hold the images CreateSteamImage builds from
        // target 0. Each is released before it is created.
        releaseRenderTarget(1);
        createRenderTarget(1, 240, 296);
        releaseRenderTarget(2);
        createRenderTarget(2, 240, 296);
        pathX = new int[P_SIZE];
        pathY = new int[P_SIZE];
        assert pathX != null;
        assert pathY != null;
        randomAreaX = new int[RANDOM_AREA_SIZE];
        randomAreaY = new int[RANDOM_AREA_SIZE];
        assert randomAreaX != null;
        assert randomAreaY != null;
        changeEdges[0] = new Point[AREA_Y];
        changeEdges[1] = new Point[AREA_Y];
        // Upper limit on the rectangles UpdatePlayerArea can produce.
        int size = 2000;
        for (int i = 0; i < AREA_Y; i++) {
            changeEdges[0][i] = new Point();
            changeEdges[1][i] = new Point();
        }
        rectAlphas = new RectAlpha[size];
        for (int i = 0; i < size; i++)
            rectAlphas[i] = new RectAlpha();
        for (int i = 0; i < MAX_TRY_NUM; i++) {
            changePoint[i] = new Point();
        }
        maxRectAlpha = 0;
        for (int i = 0; i < MAX_LINE_START; i++)
            lineStart[i] = 0;
        lineStartNum = 0;
        lineHitCount = 0;
    }

    @Override
    protected void destroy() {
        super.destroy();
        steamImage = null;
        blackoutImage = null;
        releaseRenderTarget(1);
        releaseRenderTarget(2);
        pathX = null;
        pathY = null;
        randomAreaX = null;
        randomAreaY = null;
    }

    public void SetScrollType(int scrollType1) {
        scrollType = scrollType1;
    }

    /**
     * Runs once per frame. A countdown that reaches zero writes PLAYER into its cell, and any
     * running countdown lowers topPlayerArea to its y.
     */
    public void Update() {
        for (int i = 0; i < AREA_X; i++)
            for (int j = 0; j < AREA_Y; j++) {
                if (areaUpdate[i][j] > 0) {
                    areaUpdate[i][j]--;
                    if (areaUpdate[i][j] == 0) {
                        area[i][j] = GameArea.GAME_AREA_PLAYER;
                    }
                    if (topPlayerArea > j) {
                        topPlayerArea = j;
                    }
                }
            }
        // Raises each rectangle's alpha by 3 per frame toward 31: from 0 it goes 0, 3, ..., 30,
        // then 31 after clamping on the eleventh step.
        for (int i = 0; i < maxRectAlpha; i++) {
            if (rectAlphas[i].a < 31) {
                rectAlphas[i].a += 3;
                if (rectAlphas[i].a > 31) {
                    rectAlphas[i].a = 31;
                }
            }
        }
        // Keeps only the last point as the new start. LineAnime is set only after SetLine has
        // appended a point, so nowLine - 1 is at least 0.
        if (LineAnime > 0) {
            LineAnime--;
            if (LineAnime == 0) {
                line[0].Set(line[nowLine - 1]);
                nowLine = 1;
            }
        }
        // When the blackout ends, every rectangle is marked for drawing again.
        if (blackout > 0) {
            blackout--;
            if (blackout == 0) {
                for (int i = 0; i < maxRectAlpha; i++) {
                    rectAlphas[i].drawFlg = false;
                }
            }
        }
    }

    /**
     * Builds each cached image only while its field is null. Target 0 is drawn scaled into target
     * 2 and overlaid by four gray fillRectEx calls, and into target 1 with three white ones.
     */
    public void CreateSteamImage() {
        if (blackoutImage == null) {
            setRenderTarget(2);
            drawScaledImage(getRenderTargetImage(0), 0, 0, getRenderTargetImage(0).getWidth() / 2, getRenderTargetImage(0).getHeight() / 2,
                    0, 0, getRenderTargetImage(0).getWidth(), getRenderTargetImage(0).getHeight(), 0, 0);
            fillRectEx(0, 0, 240, 296, 106, 106, 106);
            fillRectEx(0, 0, 240, 296, 106, 106, 106);
            fillRectEx(0, 0, 240, 296, 106, 106, 106);
            fillRectEx(0, 0, 240, 296, 106, 106, 106);
            blackoutImage = getRenderTargetImage(2);
        }
        if (steamImage == null) {
            setRenderTarget(1);
            drawScaledImage(getRenderTargetImage(0), 0, 0, getRenderTargetImage(0).getWidth() / 2, getRenderTargetImage(0).getHeight() / 2,
                    0, 0, getRenderTargetImage(0).getWidth(), getRenderTargetImage(0).getHeight(), 0, 0);
            fillRectEx(0, 0, 240, 296, 255, 255, 255);
            fillRectEx(0, 0, 240, 296, 255, 255, 255);
            fillRectEx(0, 0, 240, 296, 255, 255, 255);
            steamImage = getRenderTargetImage(1);
        }
    }

    /**
     * The backdrop comes first, then the line, then the owned rectangles on top.
     */
    public void Draw(int scrollNum) {
        DrawSteam();
        DrawLine(scrollNum);
        DrawArea(scrollNum);
    }

    public void DrawSteam() {
        CreateSteamImage();
        setRenderTarget(-1);
        if (GetBlackoutDraw()) {
            drawScaledImage(blackoutImage, 0, 0, blackoutImage.getWidth() / 2, blackoutImage.getHeight() / 2,
                    0, 0, blackoutImage.getWidth(), blackoutImage.getHeight(), 0, 0);
        } else {
            drawScaledImage(steamImage, 0, 0, steamImage.getWidth() / 2, steamImage.getHeight() / 2,
                    0, 0, steamImage.getWidth(), steamImage.getHeight(), 0, 0);
        }
    }

    /**
     * The single-element arrays are in-out parameters for the GameData transforms, which rewrite
     * the value in place.
     */
    public void DrawLine(int scrollNum) {
        int dir[] = new int[4];
        int xx[] = {0};
        int yy[] = {0};
        int oldXX[] = {0};
        int nextXX[] = {0};
        int oldYY[] = {0};
        int nextYY[] = {0};
        int drawX[] = {0};
        int drawY[] = {0};
        int k = 0, l = 0;
        setRenderTarget(-1);
        if (nowLine > 1) {
            boolean pinPon = false;
            if (lineHitFlg) {
                // Alternates in five-frame steps while a hit is flagged: counts 0 to 4 use the
                // alternate sprites, 5 to 9 the normal ones, and so on.
                pinPon = lineHitCount / 5 % 2 == 0;
                lineHitCount++;
            }
            int sub = 0;
            // Visits every point except the last. Each one draws its own corner or straight
            // sprite, then tiles the segment to the next point.
            for (int i = 0; i < line.length - 1; i = sub) {
                if (i >= nowLine - 1)
                    break;
                xx[0] = line[i].x;
                yy[0] = line[i].y;
                GameData.MoveTypePosition(xx, yy, scrollType);
                if (i != 0) {
                    oldXX[0] = line[i - 1].x;
                    oldYY[0] = line[i - 1].y;
                    GameData.MoveTypePosition(oldXX, oldYY, scrollType);
                }
                nextXX[0] = line[i + 1].x;
                nextYY[0] = line[i + 1].y;
                GameData.MoveTypePosition(nextXX, nextYY, scrollType);
                // dir[0] and dir[1] are the signs of previous minus current in x and y; dir[2] and
                // dir[3] are the signs of next minus current. For point 0 the incoming pair copies
                // the outgoing one, so it takes a straight branch.
                dir[0] = 0;
                dir[1] = 0;
                if (oldXX[0] == xx[0])
                    dir[0] = 0;
                else if (oldXX[0] > xx[0])
                    dir[0] = 1;
                else
                    dir[0] = -1;
                if (oldYY[0] == yy[0])
                    dir[1] = 0;
                else if (oldYY[0] > yy[0])
                    dir[1] = 1;
                else
                    dir[1] = -1;
                if (i + 1 != nowLine) {
                    if (nextXX[0] == xx[0])
                        dir[2] = 0;
                    else if (nextXX[0] > xx[0])
                        dir[2] = 1;
                    else
                        dir[2] = -1;
                    if (nextYY[0] == yy[0])
                        dir[3] = 0;
                    else if (nextYY[0] > yy[0])
                        dir[3] = 1;
                    else
                        dir[3] = -1;
                    if (i == 0) {
                        dir[0] = dir[2];
                        dir[1] = dir[3];
                    }
                } else {
                    dir[2] = dir[0];
                    dir[3] = dir[1];
                }
                // 始点を陣地の縁に合わせてずらす
                if (i == 0) {
                    // Slides the first point up to 10 steps across the line's direction (l for a
                    // horizontal start, k for a vertical one). It keeps going while each probe
                    // pair two cells apart shows an empty cell on one side and a non-empty one on
                    // the other. Because k and l live outside the loop, the same shift is applied
                    // to every later point.
                    if (dir[0] == 1 || dir[0] == -1) {
                        for (int j = 0; j < 10; j++) {
                            if ((GetAreaFlg(xx[0] + k + 1, yy[0] + l - 2) == GAME_AREA_NOT && GetAreaFlg(xx[0] + k + 1, yy[0] + l + 0) != GAME_AREA_NOT) || (GetAreaFlg(xx[0] + k - 2, yy[0] + l - 2) == GAME_AREA_NOT && GetAreaFlg(xx[0] + k - 2, yy[0] + l + 0) != GAME_AREA_NOT))
                                l++;
                            else if ((GetAreaFlg(xx[0] + k + 1, yy[0] + l + 0) == GAME_AREA_NOT && GetAreaFlg(xx[0] + k + 1, yy[0] + l - 2) != GAME_AREA_NOT) || (GetAreaFlg(xx[0] + k - 2, yy[0] + l + 0) == GAME_AREA_NOT && GetAreaFlg(xx[0] + k - 2, yy[0] + l - 2) != GAME_AREA_NOT))
                                l--;
                            else
                                break;
                        }
                    } else if (dir[1] == -1 || dir[1] == 1) {
                        for (int j = 0; j < 10; j++) {
                            if ((GetAreaFlg(xx[0] + k - 2, yy[0] + l + 0) == GAME_AREA_NOT && GetAreaFlg(xx[0] + k + 1, yy[0] + l + 0) != GAME_AREA_NOT) || (GetAreaFlg(xx[0] + k - 2, yy[0] + l - 2) == GAME_AREA_NOT && GetAreaFlg(xx[0] + k + 1, yy[0] + l - 2) != GAME_AREA_NOT))
                                k++;
                            else if ((GetAreaFlg(xx[0] + k + 1, yy[0] + l + 0) == GAME_AREA_NOT && GetAreaFlg(xx[0] + k - 2, yy[0] + l + 0) != GAME_AREA_NOT) || (GetAreaFlg(xx[0] + k + 1, yy[0] + l - 2) == GAME_AREA_NOT && GetAreaFlg(xx[0] + k - 2, yy[0] + l - 2) != GAME_AREA_NOT))
                                k--;
                            else
                                break;
                        }
                    }
                }
                // scrollNum is subtracted in untransformed space: the point is mapped back with
                // MoveTypePositionReturn, moved, then mapped forward again, whatever scrollType
                // is.
                drawX[0] = xx[0] + k;
                drawY[0] = yy[0] + l;
                GameData.MoveTypePositionReturn(drawX, drawY, scrollType);
                drawY[0] -= scrollNum;
                GameData.MoveTypePosition(drawX, drawY, scrollType);
                // During the closing animation, LineAnime 9 to 7 uses one sprite and lower values
                // another. From 4 down, the alpha is LineAnime * 7: 28 at 4, 7 at 1.
                if (LineAnime > 0) {
                    Image steam;
                    if (LineAnime > LINE_ANIME_COUNT - 3) {
                        steam = getImage(176);
                    } else {
                        steam = getImage(177);
                    }
                    if (LineAnime <= 4) {
                        int alpha = LineAnime * 7;
                        steam = main.getAlphaImage(steam, alpha);
                    }
                    drawImage(steam, drawX[0], drawY[0], AnchorPoint.Center, 0);
                } else if ((dir[1] == -1 && dir[2] == -1) || (dir[0] == -1 && dir[3] == -1)) {
                    Image steam = pinPon ? getImage(175) : getImage(118);
                    drawImage(steam, drawX[0], drawY[0], AnchorPoint.Center, 0);
                } else if ((dir[1] == 1 && dir[2] == -1) || (dir[0] == -1 && dir[3] == 1)) {
                    Image steam = pinPon ? getImage(175) : getImage(118);
                    drawImage(steam, drawX[0], drawY[0] + steam.getHeight() / 2, AnchorPoint.Center, RASTER_REVERSEY);
                } else if ((dir[1] == -1 && dir[2] == 1) || (dir[0] == 1 && dir[3] == -1)) {
                    Image steam = pinPon ? getImage(175) : getImage(118);
                    drawImage(steam, drawX[0] + steam.getWidth() / 2, drawY[0], AnchorPoint.Center, RASTER_REVERSEX);
                } else if ((dir[1] == 1 && dir[2] == 1) || (dir[0] == 1 && dir[3] == 1)) {
                    Image steam = pinPon ? getImage(175) : getImage(118);
                    drawImage(steam, drawX[0] + steam.getWidth() / 2, drawY[0] + steam.getHeight() / 2, AnchorPoint.Center, RASTER_ROTATE180);
                } else if ((dir[0] != 0 && dir[2] != 0)) {
                    Image steam = pinPon ? getImage(173) : getImage(116);
                    drawImage(steam, drawX[0], drawY[0], AnchorPoint.Center, 0);
                } else if ((dir[1] != 0 && dir[3] != 0)) {
                    Image steam = pinPon ? getImage(174) : getImage(117);
                    drawImage(steam, drawX[0], drawY[0], AnchorPoint.Center, 0);
                } else {
                    // Fallback marker for a point whose directions fit no case, such as a point
                    // repeating its predecessor.
                    setColor(0, 0, 255);
                    drawRect(drawX[0] - 2, drawY[0] - 2, 4, 4);
                }
                if (i < nowLine - 1) {
                    int a, b;
                    // Tiles a sprite every 4 pixels and skips gaps of 4 or less: a horizontal gap
                    // of 20 gives 20 / 4 = 5 tiles at offsets 4 to 20 toward the next point.
                    a = nextXX[0] - xx[0] > 0 ? nextXX[0] - xx[0] : -(nextXX[0] - xx[0]);
                    if (a > 4) {
                        Image steam = pinPon ? getImage(173) : getImage(116);
                        if (!pinPon && LineAnime > 0) {
                            if (LineAnime > LINE_ANIME_COUNT - 3) {
                                steam = getImage(176);
                            } else {
                                steam = getImage(177);
                            }
                            if (LineAnime <= 4) {
                                int alpha = LineAnime * 7;
                                steam = main.getAlphaImage(steam, alpha);
                            }
                        }
                        a = (nextXX[0] - xx[0] > 0 ? nextXX[0] - xx[0] : -(nextXX[0] - xx[0])) / 4;
                        if (dir[2] == 1) {
                            for (int j = 0; j < a; j++)
                                drawImage(steam, drawX[0] + (j + 1) * 4, drawY[0], AnchorPoint.Center, 0);
                        } else {
                            for (int j = 0; j < a; j++)
                                drawImage(steam, drawX[0] - (j + 1) * 4, drawY[0], AnchorPoint.Center, 0);
                        }
                    }
                    // Same tiling for the vertical component, stepping along dir[3].
                    b = (nextYY[0] - yy[0] > 0 ? nextYY[0] - yy[0] : -(nextYY[0] - yy[0]));
                    if (b > 4) {
                        Image steam = pinPon ? getImage(174) : getImage(117);
                        if (!pinPon && LineAnime > 0) {
                            if (LineAnime > LINE_ANIME_COUNT - 3) {
                                steam = getImage(176);
                            } else {
                                steam = getImage(177);
                            }
                            if (LineAnime < 4) {
                                int alpha = LineAnime * 7;
                                steam = main.getAlphaImage(steam, alpha);
                            }
                        }
                        b = (nextYY[0] - yy[0] > 0 ? nextYY[0] - yy[0] : -(nextYY[0] - yy[0])) / 4;
                        if (dir[3] == 1) {
                            for (int j = 0; j < b; j++)
                                drawImage(steam, drawX[0], drawY[0] + (j + 1) * 4, AnchorPoint.Center, 0);
                        } else {
                            for (int j = 0; j < b; j++)
                                drawImage(steam, drawX[0], drawY[0] - (j + 1) * 4, AnchorPoint.Center, 0);
                        }
                    }
                }
                sub = i + 1;
            }
        }
    }

    public void DrawArea(int scrollNum) {
        int offsetX[] = {0};
        // The offset (0, -scrollNum) is transformed by scrollType, so rectangles move the same way
        // DrawLine moves the points.
        int offsetY[] = {-scrollNum};
        GameData.MoveTypePosition(offsetX, offsetY, scrollType);
        setRenderTarget(-1);
        int i;
        Image areaImage = getRenderTargetImage(0);
        // Target 0 is read at twice screen scale. Each rectangle copies (x*2, y*2, w*2, h*2) of an
        // alpha image, with alpha clamped to 0..31, onto (x, y, w, h).
        for (i = 0; i < maxRectAlpha; i++) {
            if (!rectAlphas[i].drawFlg) {
                int a = rectAlphas[i].a;
                if (a < 0)
                    a = 0;
                else if (a >= 31)
                    a = 31;
                areaImage = main.getAlphaImage(getRenderTargetImage(0), a);
                int w = rectAlphas[i].w, h = rectAlphas[i].h, x = rectAlphas[i].x + offsetX[0], y = rectAlphas[i].y + offsetY[0];
                // Rectangles past the top or left edge are trimmed; those starting at x 240 or y
                // 296 or beyond are skipped.
                if (x < 0) {
                    w -= 0 - x;
                    x = 0;
                }
                if (y < 0) {
                    h -= 0 - y;
                    y = 0;
                }
                if (x < 240 && y < 296)
                    drawScaledImage(areaImage, x, y, w, h, x * 2, y * 2, w * 2, h * 2, 0, 0);


            }
        }
        setClip(0, 0, 240, 296);
    }

    /**
     * Resets the line count and timers but keeps the grid, the line points, stopScroll and the
     * rectangles.
     */
    public void Init(GameData data) {
        super.Init();
        nowLine = 0;
        blackout = 0;
        scrollType = 0;
        areaUpdateNum = 0;
        steamScroll = 0;
    }

    /**
     * Starts a one-point line at (x, y + stopScroll). Off-grid positions leave the line unchanged.
     */
    public void InitLine(int x, int y) {
        y += stopScroll;
        if (x < 0 || x >= AREA_X || y < 0 || y >= AREA_Y)
            return;
        lineStartNum = 0;
        line[0].Set(x, y);
        nowLine = 1;
    }

    /**
     * If the line has at most one point, it restarts here as sub-run 0 beginning at index 1.
     * Otherwise the current end is recorded as a new sub-run start, and (x, y) is not stored.
     */
    public void InitLineStart(int x, int y) {
        y += stopScroll;
        if (x < 0 || x >= AREA_X || y < 0 || y >= AREA_Y)
            return;
        if (nowLine <= 1) {
            line[0].Set(x, y);
            nowLine = 1;
            lineStart[0] = 1;
            lineStartNum = 1;
        } else {
            lineStart[lineStartNum] = nowLine;
            lineStartNum++;
        }
    }

    /**
     * Like InitLineStart, except a line of up to two points is restarted.
     */
    public void InitLineStart2(int x, int y) {
        y += stopScroll;
        if (x < 0 || x >= AREA_X || y < 0 || y >= AREA_Y)
            return;
        if (nowLine <= 2) {
            line[0].Set(x, y);
            nowLine = 1;
            lineStart[0] = 1;
            lineStartNum = 1;
        } else {
            lineStart[lineStartNum] = nowLine;
            lineStartNum++;
        }
    }

    /**
     * Appends without SetLine's rewind, crossing and bubble checks, and only once a line exists.
     */
    public void InitLineStartChange(int x, int y) {
        y += stopScroll;
        if (x < 0 || x >= AREA_X || y < 0 || y >= AREA_Y)
            return;
        if (nowLine > 0) {
            line[nowLine].Set(x, y);
            nowLine += 1;
        }
    }

    /**
     * Returns -1 when the point is refused, 0 when it is added without a claim, and 1 when
     * ChangePlayerArea commits a claim.
     */
    public int SetLine(int x, int y, boolean shift, Point[] hitCircle) {
        y += stopScroll;
        boolean add = false;

        if (nowLine >= line.length - 1) {
            return -1;
        }
        if (x < 0 || x >= AREA_X || y < 0 || y >= AREA_Y)
            return -1;
        // 既に通った点に戻ったらそこまで線を巻き戻す
        for (int i = 0; i < nowLine; i++) {
            if (line[i].x == x && line[i].y == y) {
                // The append below writes the same point back at index i, so the line ends at the
                // revisited point.
                nowLine = i;
                break;
            }
        }

        // 自分の線と交差したら交差した所で線を切る
        for (int i = 1; i < nowLine - 1; i++) {
            // Checks the new segment from the last point to (x, y) against every earlier segment
            // except the one sharing its start. On a crossing, the earlier segment's end becomes
            // the average of the four endpoints and the line is cut after it. Example:
            // (0,0)-(10,0) and (5,-5)-(5,5) give ((0+10+5+5)/4, (0+0-5+5)/4) = (5,0).
            if (BsHit.LineLine(line[i - 1].x, line[i - 1].y, line[i].x, line[i].y, line[nowLine - 1].x, line[nowLine - 1].y, x, y)) {
                line[i].Set((line[i - 1].x + line[i].x + line[nowLine - 1].x + x) / 4, (line[i - 1].y + line[i].y + line[nowLine - 1].y + y) / 4);
                nowLine = i + 1;
                break;
            }
        }

        // A stricter bound than the first one, leaving one more slot free.
        if (nowLine >= line.length - 2) {
            return -1;
        }
        // Handles a one-point line stepping onto an owned cell. The cells between the start and
        // (x, y) on row y and column x are scanned; if none is empty, the line is dropped and (x,
        // y) becomes its new first point. So a move across owned ground never starts a line.
        if (nowLine == 1 && area[x][y] == GAME_AREA_PLAYER) {
            for (int i = x; i < line[nowLine - 1].x; i++) {
                if (area[i][y] == GAME_AREA_NOT) {
                    add = true;
                    break;
                }
            }
            for (int i = x; i > line[nowLine - 1].x; i--) {
                if (area[i][y] == GAME_AREA_NOT) {
                    add = true;
                    break;
                }
            }
            for (int i = y; i < line[nowLine - 1].y; i++) {
                if (area[x][i] == GAME_AREA_NOT) {
                    add = true;
                    break;
                }
            }
            for (int i = y; i > line[nowLine - 1].y; i--) {
                if (area[x][i] == GAME_AREA_NOT) {
                    add = true;
                    break;
                }
            }
            if (!add)
                nowLine = 0;
        }
        // Refuses a bubble cell, though any rewind or cut above has already shortened the line.
        if (GetAreaFlg(x, y) == GAME_AREA_BUBBLE) {
            return -1;
        }
        line[nowLine].x = x;
        line[nowLine].y = y;
        nowLine++;
        // && binds tighter than ||. A claim is tried only when add or shift is true and the point
        // or one of its four neighbours is owned.
        if (!add && !shift || (GetAreaFlg(x, y) != GAME_AREA_PLAYER
                && GetAreaFlg(x + 1, y) != GAME_AREA_PLAYER
                && GetAreaFlg(x, y + 1) != GAME_AREA_PLAYER
                && GetAreaFlg(x - 1, y) != GAME_AREA_PLAYER
                && GetAreaFlg(x, y - 1) != GAME_AREA_PLAYER)) {
            return 0;
        }
        if (ChangePlayerArea(hitCircle)) {
            LineAnime = LINE_ANIME_COUNT;
            return 1;
        }
        return 0;
    }

    /**
     * Works through each sub-run in turn. Passes 0 and 1 each fill from one seed and count the
     * hitCircle points that end up inside. Pass 2 refills from a seed whose fill succeeded with
     * none inside and commits the result to area. Returns true only after a commit.
     */
    public boolean ChangePlayerArea(Point[] hitCircle) {
        // changeCount[k] holds the hitCircle count for seed k. 1000 marks a seed whose fill has
        // not succeeded, so it can never be chosen.
        int changeCount[] = new int[MAX_TRY_NUM - 1];
        for (int i = 0; i < MAX_TRY_NUM - 1; i++)
            changeCount[i] = 1000;
        int tryNum = 0;
        for (int n = 0; n < lineStartNum; n++) {
            for (int tryCount = 0; tryCount < MAX_TRY_NUM; tryCount++) {
                // The last k with count 0 wins. Example: counts {2, 0} pick seed 1. If no count is
                // 0, the line end is recorded as a sub-run start through InitLineStart and nothing
                // is claimed.
                if (tryCount == MAX_TRY_NUM - 1) {
                    boolean allEnd = false;
                    for (int k = 0; k < MAX_TRY_NUM - 1; k++) {
                        if (changeCount[k] == 0) {
                            allEnd = true;
                            tryNum = k;
                        }
                    }
                    if (!allEnd) {
                        InitLineStart(line[nowLine - 1].x, line[nowLine - 1].y);
                        return false;
                    }
                }

                // Each pass starts from a fresh copy of area with the line painted owned. The line
                // then acts as a wall, and an earlier pass's fill leaves no trace.
                for (int i = 0; i < AREA_X; i++)
                    for (int j = 0; j < AREA_Y; j++)
                        areaTmp[i][j] = area[i][j];
                for (int i = 1; i < nowLine; i++) {
                    if (line[i - 1].x != line[i].x) {
                        int k, l;
                        if (line[i - 1].x < line[i].x) {
                            k = line[i - 1].x;
                            l = line[i].x;
                        } else {
                            k = line[i].x;
                            l = line[i - 1].x;
                        }
                        for (; k < l + 1; k++) {
                            areaTmp[k][line[i].y] = GameArea.GAME_AREA_PLAYER;
                        }
                    } else {
                        int k, l;
                        if (line[i - 1].y < line[i].y) {
                            k = line[i - 1].y;
                            l = line[i].y;
                        } else {
                            k = line[i].y;
                            l = line[i - 1].y;
                        }

                        for (; k < l + 1; k++) {
                            areaTmp[line[i].x][k] = GameArea.GAME_AREA_PLAYER;
                        }
                    }
                }

                if (tryCount == 0) {
                    // 線の周りで塗りつぶしの起点になる空き位置を探す
                    int x1[] = {-1, -1, -1, 0, 1, 1, 1, 0, -1, -1, -1, 0, 1, 1, 1, 0};
                    // The 16 offsets walk the eight neighbours twice, so a change from owned to
                    // empty across the end of the ring is still seen.
                    int y1[] = {-1, 0, 1, 1, 1, 0, -1, -1, -1, 0, 1, 1, 1, 0, -1, -1};
                    // Unfound seeds stay off-grid, so ChangeArea fails on them at once.
                    changePoint[0].Set(-100, 0);
                    changePoint[1].Set(-100, 0);
                    // The first empty cell is taken; later ones count only after an owned cell has
                    // been passed. Separate empty stretches around a point therefore each give one
                    // seed. The scan stops at the first point that yields any seed.
                    boolean readEnd = true;
                    boolean changeH = false;
                    int pointNum = 0;
                    for (int i = lineStart[n]; i < nowLine; i++) {
                        for (int j = 0; j < 16; j++) {
                            int a = GetAreaTmpFlg(line[i].x + x1[j], line[i].y + y1[j]);
                            if (a == GAME_AREA_NOT && readEnd) {
                                changePoint[pointNum].Set(line[i].x + x1[j], line[i].y + y1[j]);
                                readEnd = false;
                                changeH = true;
                                pointNum++;
                                if (pointNum >= MAX_TRY_NUM)
                                    break;
                            } else if (a == GAME_AREA_PLAYER) {
                                readEnd = true;
                            }
                        }
                        if (changeH)
                            break;
                    }
                }

                // Trial passes fill from their own seed; the final pass fills from tryNum.
                if ((tryCount == MAX_TRY_NUM - 1 && ChangeArea(tryNum))
                        || (tryCount != MAX_TRY_NUM - 1 && ChangeArea(tryCount))) {
                    areaUpdateNum = 0;
                    // Clears the line cells back to empty once the fill is done; sub-runs are
                    // restored below.
                    for (int i = 1; i < nowLine; i++) {
                        if (line[i - 1].x != line[i].x) {
                            int k, l;
                            if (line[i - 1].x < line[i].x) {
                                k = line[i - 1].x;
                                l = line[i].x;
                            } else {
                                k = line[i].x;
                                l = line[i - 1].x;
                            }

                            for (; k < l + 1; k++) {
                                areaTmp[k][line[i].y] = GameArea.GAME_AREA_NOT;
                            }
                        } else {
                            int k, l;
                            if (line[i - 1].y < line[i].y) {
                                k = line[i - 1].y;
                                l = line[i].y;
                            } else {
                                k = line[i].y;
                                l = line[i - 1].y;
                            }
                            for (; k < l + 1; k++) {
                                areaTmp[line[i].x][k] = GameArea.GAME_AREA_NOT;
                            }
                        }
                    }
                    // Repaints a sub-run as owned only if each point after its first has an owned
                    // cell among its eight neighbours. One point without an owned neighbour leaves
                    // the whole sub-run empty. A sub-run spans from its start to the next start or
                    // to nowLine.
                    for (int i = 1; i < lineStartNum + 1; i++) {
                        int end;
                        if (lineStartNum > i) {
                            end = lineStart[i];
                        } else {
                            end = nowLine;
                        }
                        boolean fill = true;
                        for (int j = lineStart[i - 1] + 1; j < end; j++) {
                            if (GetAreaTmpFlg(line[j - 1].x + 1, line[j - 1].y - 1) != GAME_AREA_PLAYER
                                    && GetAreaTmpFlg(line[j - 1].x + 1, line[j - 1].y + 0) != GAME_AREA_PLAYER
                                    && GetAreaTmpFlg(line[j - 1].x + 1, line[j - 1].y + 1) != GAME_AREA_PLAYER
                                    && GetAreaTmpFlg(line[j - 1].x + 0, line[j - 1].y + 1) != GAME_AREA_PLAYER
                                    && GetAreaTmpFlg(line[j - 1].x - 1, line[j - 1].y + 1) != GAME_AREA_PLAYER
                                    && GetAreaTmpFlg(line[j - 1].x - 1, line[j - 1].y + 0) != GAME_AREA_PLAYER
                                    && GetAreaTmpFlg(line[j - 1].x - 1, line[j - 1].y - 1) != GAME_AREA_PLAYER
                                    && GetAreaTmpFlg(line[j - 1].x + 0, line[j - 1].y - 1) != GAME_AREA_PLAYER) {
                                fill = false;
                            }
                        }
                        if (fill) {
                            for (int j = lineStart[i - 1]; j < end; j++) {
                                if (line[j - 1].x != line[j].x) {
                                    int k, l;
                                    if (line[j - 1].x < line[j].x) {
                                        k = line[j - 1].x;
                                        l = line[j].x;
                                    } else {
                                        k = line[j].x;
                                        l = line[j - 1].x;
                                    }
                                    for (; k < l + 1; k++) {
                                        areaTmp[k][line[j].y] = GameArea.GAME_AREA_PLAYER;
                                    }
                                } else {
                                    int k, l;
                                    if (line[j - 1].y < line[j].y) {
                                        k = line[j - 1].y;
                                        l = line[j].y;
                                    } else {
                                        k = line[j].y;
                                        l = line[j - 1].y;
                                    }
                                    for (; k < l + 1; k++) {
                                        areaTmp[line[j].x][k] = GameArea.GAME_AREA_PLAYER;
                                    }
                                }
                            }
                        }
                    }
                    // Commit: every cell not already owned whose scratch value differs takes that
                    // value and a fresh countdown, and areaUpdateNum counts these cells. Owned
                    // cells are never reverted.
                    if (tryCount == MAX_TRY_NUM - 1) {
                        for (int i = 0; i < AREA_X; i++) {
                            for (int j = 0; j < AREA_Y; j++) {
                                if (area[i][j] != areaTmp[i][j] && area[i][j] != GameArea.GAME_AREA_PLAYER) {
                                    area[i][j] = areaTmp[i][j];
                                    areaUpdate[i][j] = AREA_UPDATE_COUNT;
                                    areaUpdateNum++;
                                }
                            }
                        }
                        return true;
                    } else {
                        // Counts the hitCircle points on owned or line cells of the filled grid; a
                        // count of 0 makes this seed eligible.
                        changeCount[tryCount] = 0;

                        for (int i = 0; i < hitCircle.length; i++) {
                            int areaFlg = GetAreaTmpFlg(hitCircle[i].x, hitCircle[i].y);
                            if (areaFlg == GAME_AREA_PLAYER || areaFlg == GAME_AREA_LINE) {
                                changeCount[tryCount]++;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public int GetAreaUpdateNum() {
        return areaUpdateNum;
    }

    /**
     * Claims one random square of side 40, 50 or 60. Its edges must be empty, its corner must
     * border owned ground, and no radius-20 hitCircle may touch it. Returns the number of newly
     * owned cells; the outer loop runs once.
     */
    public int SetRandomArea(int len, Point[] hitCircle) {
        int num;
        int i, j, k;
        int randomType = 0;
        int fillNum = 0;
        int setType[] = {40, 50, 60};
        for (i = 0; i < RANDOM_AREA_SIZE; i++) {
            randomAreaX[i] = 0;
            randomAreaY[i] = 0;
        }
        // If the sentinel slot is drawn, the whole square is off-grid and 0 is returned.
        randomAreaX[0] = AREA_X;
        randomAreaY[0] = AREA_Y;
        num = 0;

        j = 1;
        randomType = scrollType;
        for (i = 0; i < j; i++) {
            randomType = Main.random(0, setType.length);
            search:
            for (int a = 0; a < AREA_X; a++) {
                for (int b = 0; b < AREA_Y; b++) {
                    // (a, b) qualifies when any of its eight neighbours is owned.
                    if (GetAreaFlg(a + 1, b + 1) == GAME_AREA_PLAYER || GetAreaFlg(a + 1, b) == GAME_AREA_PLAYER
                            || GetAreaFlg(a + 1, b - 1) == GAME_AREA_PLAYER || GetAreaFlg(a, b - 1) == GAME_AREA_PLAYER
                            || GetAreaFlg(a - 1, b - 1) == GAME_AREA_PLAYER || GetAreaFlg(a - 1, b) == GAME_AREA_PLAYER
                            || GetAreaFlg(a - 1, b + 1) == GAME_AREA_PLAYER || GetAreaFlg(a, b + 1) == GAME_AREA_PLAYER) {
                        boolean end = false;
                        // Only the four edges are tested. For side 40 at (10, 20), that is x 10 to
                        // 49 on rows 20 and 59, then y 20 to 59 on columns 10 and 49.
                        for (k = 0; k < setType[randomType]; k++)
                            if (GetAreaFlg(a + k, b) != GAME_AREA_NOT || GetAreaFlg(a + k, b + setType[randomType] - 1) != GAME_AREA_NOT) {
                                end = true;
                                break;
                            }
                        if (!end)
                            for (k = 0; k < setType[randomType]; k++)
                                if (GetAreaFlg(a, b + k) != GAME_AREA_NOT || GetAreaFlg(a + setType[randomType] - 1, b + k) != GAME_AREA_NOT) {
                                    end = true;
                                    break;
                                }
                        for (k = 0; k < hitCircle.length && !end; k++) {

                            if (BsHit.CircleRect(hitCircle[k].x, hitCircle[k].y, 20, a, b, setType[randomType], setType[randomType]) >= 1)
                                end = true;
                        }
                        // Candidates are stored from slot 1; the scan ends early when the list is
                        // full.
                        if (!end) {
                            randomAreaX[num + 1] = a;
                            randomAreaY[num + 1] = b;
                            num++;
                            if (num + 1 >= RANDOM_AREA_SIZE)
                                break search;
                        }
                    }
                }
            }
            // Picks an index among the sentinel and the candidates found.
            num = Main.random(0, num + 1);
            int x = randomAreaX[num];
            int y = randomAreaY[num];
            for (int a = 0; a < setType[randomType]; a++)
                for (int r = 0; r < setType[randomType]; r++) {
                    int f;
                    // Skips owned and off-grid cells, so fillNum counts only new claims.
                    if ((f = GetAreaFlg(x + a, y + r)) != GAME_AREA_PLAYER && f != GAME_AREA_ERROR) {
                        SetAreaFlg(x + a, y + r, GAME_AREA_PLAYER);
                        SetAreaUpdateFlg(x + a, y + r, AREA_UPDATE_COUNT);
                        fillNum++;
                    }
                }
        }

        return fillNum;
    }

    /**
     * Does nothing while a blackout is running. Otherwise it starts one and marks every rectangle
     * for drawing.
     */
    public void SetBlackout() {
        if (!GetBlackout()) {
            blackout = Main.random(BLACKOUT_TIME_MIN, BLACKOUT_TIME_MAX + 1);
            for (int i = 0; i < maxRectAlpha; i++) {
                rectAlphas[i].drawFlg = false;
            }
        }
    }

    public boolean GetBlackout() {
        return blackout > 0;
    }

    public int GetBlackoutCount() {
        return blackout;
    }

    public int GetTopPlayerArea() {
        return topPlayerArea;
    }

    /**
     * Tests the box centred on (x, y + stopScroll), with half-sizes hitWidth and hitHeight,
     * against each segment's bounding box grown by 2 on every side. Example: segment
     * (10,10)-(30,10) becomes the box at (8, 8) of size 24 by 4.
     */
    public boolean LineHitCheck(int x, int y, int hitWidth, int hitHeight) {
        if (LineAnime > 0)
            return false;
        y += stopScroll;
        for (int i = 0, j = 1; i < nowLine - 1; i = j++) {
            int x1 = line[i].x < line[i + 1].x ? line[i].x : line[i + 1].x;
            int w = line[i].x - line[i + 1].x > 0 ? line[i].x - line[i + 1].x : -(line[i].x - line[i + 1].x);
            int y1 = line[i].y < line[i + 1].y ? line[i].y : line[i + 1].y;
            int h = line[i].y - line[i + 1].y > 0 ? line[i].y - line[i + 1].y : -(line[i].y - line[i + 1].y);
            if (BsHit.RectRect(x1 - 2, y1 - 2, w + 4, h + 4, x - hitWidth, y - hitHeight, hitWidth * 2, hitHeight * 2))
                return true;
        }
        return false;
    }

    /**
     * Indices outside the array fall back to point 0; the index is not checked against nowLine.
     */
    public final int GetLineX(int i) {
        if (0 <= i && i < line.length)
            return line[i].x;
        else
            return line[0].x;
    }

    public final int GetLineY(int i) {
        if (0 <= i && i < line.length)
            return line[i].y - stopScroll;
        else
            return line[0].y - stopScroll;
    }

    /**
     * Claims a 30 by 30 block at x 105 to 134 (centred on x 120) from grid row yy, without the
     * stopScroll shift. Off-grid cells are ignored.
     */
    public void SetRestartArea(int yy) {
        int y;
        for (int x = 0; x < 30; x++)
            for (y = 0; y < 30; y++) {
                if (GetAreaFlg(x + 105, y + yy) != GAME_AREA_PLAYER) {
                    SetAreaFlg(x + 105, y + yy, GAME_AREA_PLAYER);
                    SetAreaUpdateFlg(x + 105, y + yy, AREA_UPDATE_COUNT);
                }
            }
    }

    /**
     * Drops two points and returns x of the first dropped one; example: nowLine 7 becomes 5 and
     * line[5].x is returned. Below 1, the line resets to point 0. Calling this and then
     * GetLineReturnY drops four points, and the two values come from different indices.
     */
    public final int GetLineReturnX() {
        nowLine -= 2;
        if (nowLine < 1) {
            nowLine = 1;
            return line[0].x;
        }
        return line[nowLine].x;
    }

    /**
     * Same stepping as GetLineReturnX, returning y in caller space.
     */
    public final int GetLineReturnY() {
        nowLine -= 2;
        if (nowLine < 1) {
            nowLine = 1;
            return line[0].y - stopScroll;
        }
        return line[nowLine].y - stopScroll;
    }

    /**
     * Scans each column top to bottom and emits a one-cell-wide rectangle per run of owned cells
     * with the same capped countdown. A new countdown value, an unowned cell or the last row
     * closes the run.
     */
    public void UpdatePlayerArea(int scrollNum) {
        int num = 0, start = 0;
        maxRectAlpha = 0;
        for (int i = 0; i < AREA_X; i++) {
            boolean end = false;
            for (int j = 0; j < AREA_Y; j++) {
                // Border cells in row 0 and column 0 that face an empty cell are skipped; in
                // column 0 such a cell also closes an open run.
                if (i == 0 && j == 0 && GetAreaFlg(i + 1, j + 1) == GAME_AREA_NOT)
                    continue;
                boolean stripeArea = false;
                if (i == 0 && GetAreaFlg(i + 1, j) == GAME_AREA_NOT) {
                    if (!end)
                        continue;
                    stripeArea = true;
                }
                if (j == 0 && GetAreaFlg(i, j + 1) == GAME_AREA_NOT)
                    continue;
                if (area[i][j] == GAME_AREA_PLAYER && !end) {
                    num = areaUpdate[i][j];
                    start = j;
                    end = true;
                    if (num > 10) {
                        num = 10;
                    }
                } else if (area[i][j] == GAME_AREA_PLAYER) {
                    int b = areaUpdate[i][j];
                    if (b > 10)
                        b = 10;
                    if (num != b)
                        stripeArea = true;
                }
                if ((area[i][j] != GAME_AREA_PLAYER || j == AREA_Y - 1 || stripeArea) && end) {
                    // Alpha 30 - 3 * count: count 10 gives 0, 5 gives 15, 0 gives 30.
                    num = 30 - num * 3;
                    if (num < 0) {
                        num = 0;
                    } else if (num > 30) {
                        num = 31;
                    }
                    int bh;
                    if (start > j) {
                        bh = start;
                        start = j;
                    } else {
                        bh = j;
                    }

                    if (start < 0)
                        start = 0;
                    if (num < 31)
                        bh += 1;
                    // The height reaches one past the closing cell: a run over y 5 to 9 closed at
                    // y 10 gives height 10 - 5 + 1 = 6.
                    rectAlphas[maxRectAlpha].Set(i, start, 1, bh - start, num, false);
                    maxRectAlpha++;
                    end = false;
                }
            }
        }
        // 隣り合う同じ高さ・透明度の矩形をまとめる
        for (int i = 0; i < maxRectAlpha - 1; i++) {
            // On a merge, the later entry is removed by shifting the rest down. j steps back so
            // the entry moved into its slot is also compared.
            int j;
            for (j = i + 1; j < maxRectAlpha; j++) {
                if (rectAlphas[i].y == rectAlphas[j].y
                        && rectAlphas[i].h == rectAlphas[j].h
                        && rectAlphas[i].a == rectAlphas[j].a
                        && rectAlphas[i].x + rectAlphas[i].w == rectAlphas[j].x) {
                    rectAlphas[i].w += rectAlphas[i + 1].w;
                    for (int b = j; b < maxRectAlpha - 1; b++)
                        rectAlphas[b].copy(rectAlphas[b + 1]);
                    maxRectAlpha--;
                    j--;
                }
            }
        }
        // Passes each origin and size through MoveTypePosition2, then normalises negative sizes: x
        // 100 with width -5 becomes x 95 with width 5.
        for (int i = 0; i < maxRectAlpha; i++) {
            int dx[] = {rectAlphas[i].x};
            int dy[] = {rectAlphas[i].y};
            GameData.MoveTypePosition2(dx, dy, scrollType);
            rectAlphas[i].x = dx[0];
            rectAlphas[i].y = dy[0];
            dx[0] = rectAlphas[i].w;
            dy[0] = rectAlphas[i].h;
            GameData.MoveTypePosition2(dx, dy, scrollType);
            rectAlphas[i].w = dx[0];
            rectAlphas[i].h = dy[0];
            if (rectAlphas[i].w < 0)
            {
                rectAlphas[i].x += rectAlphas[i].w;
                rectAlphas[i].w = -rectAlphas[i].w;
            }
            if (rectAlphas[i].h < 0)
            {
                rectAlphas[i].y += rectAlphas[i].h;
                rectAlphas[i].h = -rectAlphas[i].h;
            }
        }
    }

    /**
     * The change in raw scroll since the last call moves stopScroll. When the change is 0 or more
     * and the view bottom, rawScroll + 240 - DISPLAY_PLAYER_AREA_HEIGHT + stopScroll, passes
     * topPlayerArea, the old value is kept and the change reported is 0. Example: raw 100 then 98
     * is a change of 2.
     */
    public void UpdateScroll(int rawScroll) {
        int oldStopScroll = stopScroll;
        stopScroll += oldRawScroll - rawScroll;
        if (rawScroll + 240 - DISPLAY_PLAYER_AREA_HEIGHT + stopScroll > topPlayerArea &&
                oldRawScroll - rawScroll >= 0) {
            stopScroll = oldStopScroll;
            stopScrollChangeNum = 0;
        } else {
            stopScrollChangeNum = oldRawScroll - rawScroll;
        }
        if (stopScroll < 0) {
            stopScrollChangeNum = 0;
            stopScroll = 0;
        }
        // Must be stored on every call, since the next change is measured from it.
        oldRawScroll = rawScroll;
    }

    public int GetScroll() {
        return stopScroll;
    }

    public int GetScrollChangeNum() {
        return stopScrollChangeNum;
    }

    /**
     * Uses caller y, shifted by stopScroll like the line methods.
     */
    public final int GetAreaFlgStopScroll(int x, int y) {
        y += stopScroll;
        if (0 <= x && x < AREA_X && 0 <= y && y < AREA_Y)
            return area[x][y];
        return GAME_AREA_ERROR;
    }

    public int GetAreaUpdateFlgStopScroll(int x, int y) {
        y += stopScroll;
        if (0 <= x && x < AREA_X && 0 <= y && y < AREA_Y)
            return areaUpdate[x][y];
        return -1;
    }

    /**
     * Restarts the counter only when going from no hit to hit, so the blink begins on the
     * alternate sprites.
     */
    public void SetLineHit(boolean hitFlg) {
        if (lineHitFlg == false && hitFlg == true)
            lineHitCount = 0;
        lineHitFlg = hitFlg;
    }

    public int GetLineAnime() {
        return LineAnime;
    }

    /**
     * Shows the gray image for the whole blackout except its last 15 frames. In those it
     * alternates: counts 15 to 12 and 7 to 4 show it, 11 to 8 and 3 to 1 do not.
     */
    public boolean GetBlackoutDraw() {
        return (blackout > 15 || (blackout > 0 && (blackout / 4) % 2 == 1));
    }

    /**
     * Bounded accessors: writes outside the grid are ignored, and reads return GAME_AREA_ERROR, or
     * -1 for countdowns.
     */
    private void SetAreaFlg(int x, int y, int flg) {
        if (x >= 0 && x < AREA_X && y >= 0 && y < AREA_Y)
            area[x][y] = flg;
    }

    private void SetAreaUpdateFlg(int x, int y, int flg) {
        if (x >= 0 && x < AREA_X && y >= 0 && y < AREA_Y)
            areaUpdate[x][y] = flg;
    }

    private int GetAreaFlg(int x, int y) {
        if (x >= 0 && x < AREA_X && y >= 0 && y < AREA_Y)
            return area[x][y];
        else
            return GAME_AREA_ERROR;
    }

    private int GetAreaUpdateFlg(int x, int y) {
        if (x >= 0 && x < AREA_X && y >= 0 && y < AREA_Y)
            return areaUpdate[x][y];
        else
            return -1;
    }

    private int GetAreaTmpFlg(int x, int y) {
        if (x >= 0 && x < AREA_X && y >= 0 && y < AREA_Y)
            return areaTmp[x][y];
        return GAME_AREA_ERROR;
    }

    // 横方向に走査しながら塗りつぶす
    private boolean ChangeArea(int num) {
        // Flood-fills areaTmp from changePoint[num] through a seed queue that grows while i walks
        // it. Each unfilled seed is filled rightward to an owned cell, then leftward from x - 1;
        // open cells above and below become new seeds. Returns false if a seed or scan leaves the
        // grid, meaning the region is open, and true when the queue is empty. The partial fill
        // stays in areaTmp.
        int changeNo[] = {1};//numのポインターとする(´･_･`)
        int changeCount[] = {0, 0};
        pathX[0] = changePoint[num].x;
        pathY[0] = changePoint[num].y;
        nextPoint:
        for (int i = 0; i < changeNo[0]; i++) {
            int type = GetAreaTmpFlg(pathX[i], pathY[i]);
            if (type == GAME_AREA_ERROR)
                return false;
            // Seeds that are already filled are skipped, so duplicate seeds cost only a lookup.
            if (type != GAME_AREA_PLAYER) {
                changeCount[0] = 0;
                changeCount[1] = 0;
                // ChangeAreaY runs in the loop condition before each cell is filled, recording the
                // cells above and below it. The counters reset per direction because
                // UpdateChangePoint reads them per scan.
                for (int j = pathX[i]; (j < AREA_X) && ChangeAreaY(j, pathY[i], changeCount); j++) {
                    if (areaTmp[j][pathY[i]] == GAME_AREA_PLAYER) {
                        UpdateChangePoint(true, changeNo, changeCount);
                        changeCount[0] = 0;
                        changeCount[1] = 0;
                        for (int k = pathX[i] - 1; (k >= 0) && ChangeAreaY(k, pathY[i], changeCount); k--) {
                            if (areaTmp[k][pathY[i]] == GAME_AREA_PLAYER) {
                                UpdateChangePoint(false, changeNo, changeCount);
                                continue nextPoint;
                            }
                            areaTmp[k][pathY[i]] = GAME_AREA_PLAYER;
                        }
                        return false;
                    }
                    areaTmp[j][pathY[i]] = GAME_AREA_PLAYER;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Records the cells above and below (x, startY) that are neither owned nor line. Returns false
     * if either row is off-grid.
     */
    private boolean ChangeAreaY(int x, int startY, int[] changeCount) {
        int type;
        if ((type = GetAreaTmpFlg(x, startY - 1)) == GAME_AREA_ERROR)
            return false;
        if (type != GAME_AREA_PLAYER && type != GAME_AREA_LINE) {
            changeEdges[0][changeCount[0]].Set(x, startY - 1);
            changeCount[0]++;
        }
        if ((type = GetAreaTmpFlg(x, startY + 1)) == GAME_AREA_ERROR)
            return false;
        if (type != GAME_AREA_PLAYER && type != GAME_AREA_LINE) {
            changeEdges[1][changeCount[1]].Set(x, startY + 1);
            changeCount[1]++;
        }
        return true;
    }

    /**
     * Turns one scan's recorded cells into seeds. A lone cell becomes a seed; otherwise a seed is
     * added at each gap and at the last cell. Rightward scans (flg true) record increasing x, so
     * adjacent cells differ by -1, and leftward scans by +1. Example: x 5, 6, 7, 10, 11 in a
     * rightward scan give seeds at 7 and 11.
     */
    private void UpdateChangePoint(boolean flg, int[] changeNo, int[] changeCount) {
        int num = -1;
        int type = flg ? -1 : +1;
        for (int i = 0; i < 2; i++)
            if (changeCount[i] == 1) {
                pathX[changeNo[0]] = changeEdges[i][0].x;
                pathY[changeNo[0]] = changeEdges[i][0].y;
                changeNo[0]++;
            } else {
                for (int j = 0; j < changeCount[i] - 1; j++) {
                    if (changeEdges[i][j].x - changeEdges[i][j + 1].x != type) {
                        pathX[changeNo[0]] = changeEdges[i][j].x;
                        pathY[changeNo[0]] = changeEdges[i][j].y;
                        changeNo[0]++;
                    }
                    num = j + 1;
                }
                if (num != -1) {
                    pathX[changeNo[0]] = changeEdges[i][num].x;
                    pathY[changeNo[0]] = changeEdges[i][num].y;
                    changeNo[0]++;
                }
                num = -1;
            }
    }
}
