/*
 * Collects the string keys for the game's art as public static non-final fields. They include
 * paths to .pack files, bare names, and a few names that end in .png. Arrays further down group
 * these keys into ordered lists: bubble kinds with matching color keys, point colors, and
 * sequences whose names end in Frames, so code can pick an entry by index. The arrays are filled
 * from the fields during class initialization, in textual order, and copy the string references at
 * that moment. Two final arrays list bubble names and description keys as literal strings.
 */
package com.quarator.game.bubbleshoot.assets;

public class ResourceNames
{
    /**
     * The pack entries are relative paths under ui/ ending in .pack. Apart from windowPackAlt,
     * every other value in this class has no folder part.
     */
    public static String gamePack = "ui/game.pack";
    public static String windowPack = "ui/window.pack";
    public static String numFontPack = "ui/numfont.pack";
    public static String scenePack = "ui/scene.pack";
    public static String menuPack = "ui/menu.pack";

    /**
     * From here on, most values are bare names with no extension and match their field name. A few
     * values are all lower case instead, such as readyGo giving "readygo" and comingSoon giving
     * "comingsoon".
     */
    public static String circle = "circle";
    public static String buttonPlay = "buttonPlay";
    public static String playFont = "playFont";

    public static String sceneLeftDirection = "sceneLeftDirection";
    public static String sceneRightDirection = "sceneRightDirection";
    public static String selectBackground = "selectBackground";
    public static String swapBubble = "swapBubble";
    public static String readyGo = "readygo";
    public static String hand = "hand";
    public static String hint = "hint";
    public static String sceneSelectCrystal = "sceneSelectCrystal";
    public static String sceneSelectCrystalLocked = "sceneSelectCrystalLocked";
    public static String sceneSelectGobi = "sceneSelectGobi";
    public static String sceneSelectGobiLocked = "sceneSelectGobiLocked";
    public static String sceneSelectStar = "sceneSelectStar";
    public static String sceneSelectForest = "sceneSelectForest";
    public static String comingSoon = "comingsoon";
    /**
     * The value is "lock", which is the same string that lockPrimary holds further down.
     */
    public static String lockSceneIcon = "lock";

    /**
     * These values keep a .png extension. So do the gameScreenScore group and the four
     * fire_bubble_*.png entries, while the other names here have no extension.
     */
    public static String dragonSweatFirst = "dragon_sweat_first.png";
    public static String dragonSweatSecond = "dragon_sweat_second.png";
    public static String dragonSweatThird = "dragon_sweat_third.png";

    public static String bubbleSizeFirst = "bubbleSizeFirst";
    public static String bubbleSizeSecond = "bubbleSizeSecond";
    public static String bubbleSizeThird = "bubbleSizeThird";

    public static String gameScreenScore = "game_screen_score.png";
    public static String buttonMenu = "button_menu.png";
    public static String passNumberFont = "pass_number_font.png";
    public static String passSelectBackground = "pass_select_background.png";
    public static String sceneNumber = "scene_number.png";

    public static String modelMore = "modelMore";
    public static String modelArcade = "modelArcade";
    public static String modelHelp = "modelHelp";
    public static String modelMoreLighting = "modelMoreLighting";
    public static String modelMoreSecond = "modelMoreSecond";
    public static String modelPuzzle = "modelPuzzle";
    /**
     * modelRateAlt holds the same string as modelRate, so both fields name one key.
     */
    public static String modelRateAlt  = "modelRate";
    public static String modelRate = "modelRate";
    public static String modelRateSecond = "modelRateSecond";

    /**
     * These values use lower-case snake_case with a shootbubble_ prefix, even though the field
     * names are camelCase.
     */
    public static String shootBubbleLaterClickedFirst = "shootbubble_later_clicked_first";
    public static String shootBubbleLaterClickedSecond = "shootbubble_later_clicked_second";
    public static String shootBubbleRateClicked = "shootbubble_rate_clicked";

    public static String fireBubbleAdd = "fireBubbleAdd";
    public static String fireBubbleBackground = "fireBubbleBackground";
    public static String fireBubbleBottom = "fireBubbleBottom";
    public static String fireBubbleFirst = "fire_bubble_first.png";
    public static String fireBubbleFouth = "fire_bubble_fouth.png";
    public static String fireBubbleSecond = "fire_bubble_second.png";
    public static String fireBubbleThird = "fire_bubble_third.png";
    public static String fireBubbleTouchDown = "fireBubbleTouchDown";

    public static String forestLauncher = "forestLauncher";
    public static String gobiLauncher = "gobiLauncher";
    public static String firstForestPack = "firstForestPack";
    public static String firstGobiPack = "firstGobiPack";
    public static String firstCrystalPack = "firstCrystalPack";
    /**
     * The can_use, can_use_index and stop_index keys come in first and second variants here. The
     * third set starts further down at thirdCanUse.
     */
    public static String secondCanUse = "second_can_use";
    public static String secondCanUseIndex = "second_can_use_index";
    public static String firstCanUse = "first_can_use";
    public static String firstCanUseIndex = "first_can_use_index";
    public static String secondStopIndex = "second_stop_index";
    public static String firstStopIndex = "first_stop_index";

    /**
     * Forest and gobi each have seven keys that follow the same pattern of pack, background, leaf,
     * two bottom leaves and two fences.
     */
    public static String forestGameScreenPack = "forestGameScreenPack";
    public static String forestBackground = "forestBackground";
    public static String forestLeaf = "forestLeaf";
    public static String bottomLeftLeaf = "bottomLeftLeaf";
    public static String bottomRightLeaf = "bottomRightLeaf";
    public static String forestLeftFence = "forestLeftFence";
    public static String forestRightFence = "forestRightFence";

    public static String gobiGameScreenPack = "gobiGameScreenPack";
    public static String gobiBackground = "gobiBackground";
    public static String gobiLeaf = "gobiLeaf";
    public static String gobiBottomLeftLeaf = "gobiBottomLeftLeaf";
    public static String gobiBottomRightLeaf = "gobiBottomRightLeaf";
    public static String gobiLeftFence = "gobiLeftFence";
    public static String gobiRightFence = "gobiRightFence";

    /**
     * Crystal has only a pack, a background and two fences, and no leaf keys, so code that walks a
     * scene's leaf keys has nothing to read for it.
     */
    public static String crystalGameScreenPack = "crystalGameScreenPack";
    public static String crystalBackground = "crystalBackground";
    public static String crystalLeftFence = "crystalLeftFence";
    public static String crystalRightFence = "crystalRightFence";

    public static String rowScores = "rowScores";

    public static String shootBubbleName = "shootbubble_name";

    public static String loadingBackground = "loadingBackground";
    public static String loadingDot = "loadingDot";

    public static String shootBubbleFirst = "shootbubble_first";
    public static String shootBubbleSecond = "shootbubble_second";
    public static String shootBubbleThird = "shootbubble_third";

    public static String shootBubbleStopIndex = "shootbubble_stop_index";
    public static String thirdCanUse = "third_can_use";
    public static String thirdCanUseIndex= "third_can_use_index";
    public static String thirdStopIndex = "third_stop_index";

    public static String passSelectBack = "passSelectBack";
    public static String passSelectStar = "passSelectStar";
    /**
     * lockPrimary holds "lock", the same value as lockSceneIcon.
     */
    public static String lockPrimary = "lock";

    public static String modelSetting = "modelSetting";
    public static String modelVoice = "modelvoice";
    public static String modelVoice1 = "modelvoice1";
    /**
     * windowPackAlt repeats the path held by windowPack.
     */
    public static String windowPackAlt = "ui/window.pack";
    public static String modelSound = "modelsound";
    public static String modelSound1 = "modelsound1";
    public static String modelBackground = "modelBackground";
    public static String lvLock = "lvlock";
    public static String lvOpen = "lvopen";

    /**
     * The fire keys split into three groups with three in, four out and eight explosion names.
     * Each group is gathered in order into its own Frames array below.
     */
    public static String fireInFirst = "fireInFirst";
    public static String fireInSecond = "fireInSecond";
    public static String fireInThird = "fireInThird";
    public static String fireOutFirst = "fireOutFirst";
    public static String fireOutSecond = "fireOutSecond";
    public static String fireOutThird = "fireOutThird";
    public static String fireOutFouth = "fireOutFouth";
    public static String fireExplosionFirst = "fireExplosionFirst";
    public static String fireExplosionSecond = "fireExplosionSecond";
    public static String fireExplosionThird = "fireExplosionThird";
    public static String fireExplosionFouth = "fireExplosionFouth";
    public static String fireExplosionFifth = "fireExplosionFifth";
    public static String fireExplosionSix = "fireExplosionSix";
    public static String fireExplosionSeven = "fireExplosionSeven";
    public static String fireExplosionEight = "fireExplosionEight";

    public static String lightingSmallParticular = "lightingSmallParticular";
    public static String lightingStarsParticular = "lightingStarsParticular";
    public static String helpShader = "helpShader";

    /**
     * There are eight point keys. firePoint is the only one with no matching color key among the
     * red-to-purple bubble colors below.
     */
    public static String redPoint = "redPoint";
    public static String orangePoint = "orangePoint";
    public static String yellowPoint = "yellowPoint";
    public static String greenPoint = "greenPoint";
    public static String bluePoint = "bluePoint";
    public static String qingPoint = "qingPoint";
    public static String purplePoint = "purplePoint";
    public static String firePoint = "firePoint";

    public static String bombFirst = "bombFirst";
    public static String bombSecond = "bombSecond";
    public static String bombThird = "bombThird";
    public static String bombParticularFirst = "bombParticularFirst";
    public static String bombParticularSecond = "bombParticularSecond";
    public static String bombParticularThird = "bombParticularThird";
    public static String bombParticularFouth = "bombParticularFouth";
    public static String bombParticularFifth = "bombParticularFifth";
    public static String bombParticularSix = "bombParticularSix";
    public static String bombParticularSeven = "bombParticularSeven";

    /**
     * The first seven bubble keys are colors, and the eleven after them run from iceBubble to
     * downBubble. bubbleTypes keeps exactly this order, so moving a field here does not reorder
     * that array, but the array order must be kept in step by hand.
     */
    public static String redBubble = "redBubble";
    public static String orangeBubble = "orangeBubble";
    public static String yellowBubble = "yellowBubble";
    public static String greenBubble = "greenBubble";
    public static String blueBubble = "blueBubble";
    public static String qingBubble = "qingBubble";
    public static String purpleBubble = "purpleBubble";
    public static String iceBubble = "iceBubble";
    public static String waterBubble = "waterBubble";
    public static String lightingBubble = "lightingBubble";
    public static String ironBubble = "ironBubble";
    public static String woodBubble = "woodBubble";
    public static String dyeingBubble = "dyeingBubble";
    public static String fireBubble = "fireBubble";
    public static String bombBubble = "bombBubble";
    public static String expansionBubble = "expansionBubble";
    public static String upBubble = "upBubble";
    public static String downBubble = "downBubble";

    /**
     * Color keys exist only for the seven colored bubbles. For the other kinds, bubbleColors
     * reuses the bubble key itself.
     */
    public static String redBubbleColor = "redBubbleColor";
    public static String orangeBubbleColor = "orangeBubbleColor";
    public static String yellowBubbleColor = "yellowBubbleColor";
    public static String greenBubbleColor = "greenBubbleColor";
    public static String blueBubbleColor = "blueBubbleColor";
    public static String qingBubbleColor = "qingBubbleColor";
    public static String purpleBubbleColor = "purpleBubbleColor";

    public static String normalBubbleExplosionColor = "normalBubbleExplosionColor";
    public static String normalBubbleExplosionStar = "normalBubbleExplosionStar";
    public static String normalBubbleExplosionFirst = "normalBubbleExplosionFirst";
    public static String normalBubbleExplosionSecond = "normalBubbleExplosionSecond";
    public static String normalBubbleExplosionThird = "normalBubbleExplosionThird";

    public static String waterExplosionFirst = "waterExplosionFirst";
    public static String waterExplosionSecond = "waterExplosionSecond";
    public static String waterExplosionThird = "waterExplosionThird";
    public static String waterExplosionFouth = "waterExplosionFouth";

    public static String iceExplosionFirst = "iceExplosionFirst";
    public static String iceExplosionSecond = "iceExplosionSecond";
    public static String iceExplosionThird = "iceExplosionThird";
    public static String iceExplosionFouth = "iceExplosionFouth";

    public static String lightingFirst = "lightingFirst";
    public static String lightingSecond = "lightingSecond";
    public static String lightingThird = "lightingThird";
    public static String lightingFouth = "lightingFouth";
    public static String lightingFifth = "lightingFifth";
    public static String lightingParticularFirst = "lightingParticularFirst";
    public static String lightingParticularSecond = "lightingParticularSecond";
    public static String lightingParticularThird = "lightingParticularThird";
    public static String lightingParticularFouth = "lightingParticularFouth";

    /**
     * There are two plain line keys and nine particle keys, which are gathered into two separate
     * arrays below.
     */
    public static String securityLineFirst = "securityLineFirst";
    public static String securityLineSecond = "securityLineSecond";
    public static String securityLineFirstParticular = "securityLineFirstParticular";
    public static String securityLineSecondParticular = "securityLineSecondParticular";
    public static String securityLineThirdParticular = "securityLineThirdParticular";
    public static String securityLineFouthParticular = "securityLineFouthParticular";
    public static String securityLineFifthParticular = "securityLineFifthParticular";
    public static String securityLineSixParticular = "securityLineSixParticular";
    public static String securityLineSevenParticular = "securityLineSevenParticular";
    public static String securityLineEightParticular = "securityLineEightParticular";
    public static String securityLineNineParticular = "securityLineNineParticular";

    public static String victoryStarsFirst = "victoryStarsFirst";
    public static String victoryStarsSecond = "victoryStarsSecond";
    public static String victoryStarsThird = "victoryStarsThird";
    public static String victoryStarsFouth = "victoryStarsFouth";
    public static String victoryStarsFifth = "victoryStarsFifth";

    public static String dragonVictoryFirst = "dragonVictoryFirst";
    public static String dragonVictorySecond = "dragonVictorySecond";
    public static String dragonVictoryThird = "dragonVictoryThird";

    public static String dragonBodySweatFirst = "dragonBodySweatFirst";
    public static String dragonBodySweatSecond = "dragonBodySweatSecond";

    /**
     * Java runs static initializers in textual order, so each array must stay below the fields it
     * reads. If an array were moved above them, a reference like ResourceNames.redBubble would
     * still compile but would read null. This array has eighteen entries: indexes 0 to 6 are the
     * colors and 7 to 17 the other kinds. Because the fields are not final, reassigning one later
     * does not change this array.
     */
    public static String[] bubbleTypes =
            {
                    ResourceNames.redBubble,
                    ResourceNames.orangeBubble,
                    ResourceNames.yellowBubble,
                    ResourceNames.greenBubble,
                    ResourceNames.blueBubble,
                    ResourceNames.qingBubble,
                    ResourceNames.purpleBubble,
                    ResourceNames.iceBubble,
                    ResourceNames.waterBubble,
                    ResourceNames.lightingBubble,
                    ResourceNames.ironBubble,
                    ResourceNames.woodBubble,
                    ResourceNames.dyeingBubble,
                    ResourceNames.fireBubble,
                    ResourceNames.bombBubble,
                    ResourceNames.expansionBubble,
                    ResourceNames.upBubble,
                    ResourceNames.downBubble
            };

    /**
     * This array parallels bubbleTypes and also has eighteen entries. Indexes 0 to 6 use the
     * BubbleColor keys, while 7 to 17 reuse the bubble keys themselves. For example, index 2 gives
     * yellowBubble in bubbleTypes and yellowBubbleColor here, but index 13 gives fireBubble in
     * both. Adding a bubble kind needs an entry at the same index in both arrays.
     */
    public static String[] bubbleColors =
            {
                    ResourceNames.redBubbleColor,
                    ResourceNames.orangeBubbleColor,
                    ResourceNames.yellowBubbleColor,
                    ResourceNames.greenBubbleColor,
                    ResourceNames.blueBubbleColor,
                    ResourceNames.qingBubbleColor,
                    ResourceNames.purpleBubbleColor,
                    ResourceNames.iceBubble,
                    ResourceNames.waterBubble,
                    ResourceNames.lightingBubble,
                    ResourceNames.ironBubble,
                    ResourceNames.woodBubble,
                    ResourceNames.dyeingBubble,
                    ResourceNames.fireBubble,
                    ResourceNames.bombBubble,
                    ResourceNames.expansionBubble,
                    ResourceNames.upBubble,
                    ResourceNames.downBubble
            };

    /**
     * There are eight entries, and indexes 0 to 6 line up with the color indexes of bubbleTypes.
     * Index 7, however, is firePoint, while bubbleTypes[7] is iceBubble, so the two arrays match
     * only below 7.
     */
    public static String[] pointColors =
            {
                    ResourceNames.redPoint,
                    ResourceNames.orangePoint,
                    ResourceNames.yellowPoint,
                    ResourceNames.greenPoint,
                    ResourceNames.bluePoint,
                    ResourceNames.qingPoint,
                    ResourceNames.purplePoint,
                    ResourceNames.firePoint
            };

    /**
     * There are five entries. The color and star keys come first and First to Third follow, so
     * index 0 is normalBubbleExplosionColor, not a numbered frame.
     */
    public static String[] normalExplosionFrames =
            {
                    ResourceNames.normalBubbleExplosionColor,
                    ResourceNames.normalBubbleExplosionStar,
                    ResourceNames.normalBubbleExplosionFirst,
                    ResourceNames.normalBubbleExplosionSecond,
                    ResourceNames.normalBubbleExplosionThird
            };

    /**
     * This array holds only the two plain line keys. The nine particle keys are in
     * securityLineParticularFrames.
     */
    public static String[] securityLineFrames =
            {
                    ResourceNames.securityLineFirst,
                    ResourceNames.securityLineSecond
            };

    /**
     * The water frames and the ice frames below both have four entries, ordered First to Fouth.
     */
    public static String[] waterExplosionFrames =
            {
                    ResourceNames.waterExplosionFirst,
                    ResourceNames.waterExplosionSecond,
                    ResourceNames.waterExplosionThird,
                    ResourceNames.waterExplosionFouth
            };

    public static String[] iceExplosionFrames =
            {
                    ResourceNames.iceExplosionFirst,
                    ResourceNames.iceExplosionSecond,
                    ResourceNames.iceExplosionThird,
                    ResourceNames.iceExplosionFouth
            };

    /**
     * The trailing comma after lightingFifth is legal in an array initializer and adds no element,
     * so this array has five entries.
     */
    public static String[] lightingFrames =
            {
                    ResourceNames.lightingFirst,
                    ResourceNames.lightingSecond,
                    ResourceNames.lightingThird,
                    ResourceNames.lightingFouth,
                    ResourceNames.lightingFifth,
            };

    /**
     * There are four particle entries, so the lengths differ from lightingFrames, and code walking
     * both needs each array's own length.
     */
    public static String[] lightingParticularFrames =
            {
                    ResourceNames.lightingParticularFirst,
                    ResourceNames.lightingParticularSecond,
                    ResourceNames.lightingParticularThird,
                    ResourceNames.lightingParticularFouth
            };

    /**
     * There are nine entries, with index 0 holding the First key and index 8 the Nine key.
     */
    public static String[] securityLineParticularFrames =
            {
                    ResourceNames.securityLineFirstParticular,
                    ResourceNames.securityLineSecondParticular,
                    ResourceNames.securityLineThirdParticular,
                    ResourceNames.securityLineFouthParticular,
                    ResourceNames.securityLineFifthParticular,
                    ResourceNames.securityLineSixParticular,
                    ResourceNames.securityLineSevenParticular,
                    ResourceNames.securityLineEightParticular,
                    ResourceNames.securityLineNineParticular
            };

    /**
     * This array has three bomb frames. The seven bomb particle keys are in bombParticularFrames.
     */
    public static String[] bombFrames =
            {
                    ResourceNames.bombFirst,
                    ResourceNames.bombSecond,
                    ResourceNames.bombThird
            };

    /**
     * fireInFrames has three entries, fireOutFrames four and fireExplosionFrames eight, each from
     * the first key to the last. A loop over any of them must use that array's own length.
     */
    public static String[] fireInFrames =
            {
                    ResourceNames.fireInFirst,
                    ResourceNames.fireInSecond,
                    ResourceNames.fireInThird
            };

    public static String[] fireOutFrames =
            {
                    ResourceNames.fireOutFirst,
                    ResourceNames.fireOutSecond,
                    ResourceNames.fireOutThird,
                    ResourceNames.fireOutFouth
            };

    public static String[] fireExplosionFrames =
            {
                    ResourceNames.fireExplosionFirst,
                    ResourceNames.fireExplosionSecond,
                    ResourceNames.fireExplosionThird,
                    ResourceNames.fireExplosionFouth,
                    ResourceNames.fireExplosionFifth,
                    ResourceNames.fireExplosionSix,
                    ResourceNames.fireExplosionSeven,
                    ResourceNames.fireExplosionEight
            };

    /**
     * There are seven entries, running from First to Seven.
     */
    public static String[] bombParticularFrames =
            {
                    ResourceNames.bombParticularFirst,
                    ResourceNames.bombParticularSecond,
                    ResourceNames.bombParticularThird,
                    ResourceNames.bombParticularFouth,
                    ResourceNames.bombParticularFifth,
                    ResourceNames.bombParticularSix,
                    ResourceNames.bombParticularSeven
            };

    /**
     * There are three entries, First to Third. The related dragon arrays below hold three and two.
     */
    public static String[] bubbleSizeFrames =
            {
                    ResourceNames.bubbleSizeFirst,
                    ResourceNames.bubbleSizeSecond,
                    ResourceNames.bubbleSizeThird
            };

    public static String[] dragonVictoryFrames =
            {
                    ResourceNames.dragonVictoryFirst,
                    ResourceNames.dragonVictorySecond,
                    ResourceNames.dragonVictoryThird
            };

    public static String[] dragonBodySweatFrames =
            {
                    ResourceNames.dragonBodySweatFirst,
                    ResourceNames.dragonBodySweatSecond
            };

    /**
     * There are five entries, First to Fifth.
     */
    public static String[] victoryStarsFrames =
            {
                    ResourceNames.victoryStarsFirst,
                    ResourceNames.victoryStarsSecond,
                    ResourceNames.victoryStarsThird,
                    ResourceNames.victoryStarsFouth,
                    ResourceNames.victoryStarsFifth
            };

    /**
     * These eleven entries are literal strings, not field references, and are listed in an order
     * unlike bubbleTypes. Reassigning a field such as redBubble therefore does not change this
     * array. redBubble is the only color bubble in the list.
     */
    public static String[] bubbleNames = {"redBubble",
            "waterBubble",
            "iceBubble" ,
            "woodBubble" ,
            "ironBubble" ,
            "bombBubble" ,
            "lightingBubble" ,
            "dyeingBubble",
            "downBubble",
            "expansionBubble",
            "fireBubble"};

    /**
     * This array parallels bubbleNames with eleven entries, so index i describes bubbleNames[i].
     * For example, index 0 pairs redBubble with normalDescription and index 5 pairs bombBubble
     * with bombDescription. Both arrays must grow and reorder together.
     */
    public static String[] bubbleDescriptions =
            {
                    "normalDescription", "waterDescription", "iceDescription",
                    "woodDescription", "ironDescription", "bombDescription",
                    "lightingDescription", "dyeingDescription", "downDescription",
                    "expansionDescription", "fireDescription"
            };
}
