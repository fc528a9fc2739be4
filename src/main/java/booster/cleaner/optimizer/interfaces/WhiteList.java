/*
 * Holds a fixed list of package-name strings in a single interface constant, for any code that
 * needs to check a package against it. The list has no other members and no logic, so membership
 * tests, ordering and matching rules all belong to whoever reads the array.
 */
package booster.cleaner.optimizer.interfaces;

public interface WhiteList {

    /**
     * One flat array; the blank lines only group entries visually and do not split it. The first
     * entry equals the root package of these sources. No string appears twice, so adding an entry
     * should keep that true. Entries are full dotted package names, not prefixes.
     */
    public final static String[] WHITE_LIST_PACKAGE = {
            "booster.cleaner.optimizer",

            "pocket.book.reader",
            "speed.game.booster",
            "battery.saver.doctor",
            "bright.flashlight.app",
            "explorer.file.manager",

            "com.jigsaw.puzzles.world",
            "jelly.monster.adventure",

            "com.jigsaw.puzzle.bliss",
            "coloring.book.color",
            "mahjong.puzzles.solitaire",
            "mahjong.solitaire.deluxe",
            "checkers.games.online",
            "sgb.tic.tac.toe",
            "coloring.book.bliss",
            "air.hockey.sweetgamesbox",
            "chess.games.master",
            "football.soccer.hockey",
            "cubes.monsters.horror",

            "com.sweetgamesbox.airhockey",
            "kitty.fiching.tennis",
            "sea.battle.battleships",
            "find.difference.games",
            "zombie.smash.evil",
            "farm.story.adventure",

            "vortex.music.player",
            "go.music.player",
            "my.battery.saver",
            "my.cache.cleaner",
            "photo.gallery.album",
            "real.photo.editor",
            "com.launcher.app",
            "real.battery.saver",
            "real.cache.cleaner",
            "original.alarm.clock",
            "solver.equation.calculator",
            "lazure.weather.forecast",
            "stopwatch.timer.app",
            "calculator.math.app",

            "world.of.notes",
            "miracle.women.calendar",
            "miracle.water.balance",

            "com.raftsurvival.raft",
            "online.pvp.blocksvspixels",
            "arena.pvp.champions",

            "com.islandsurvival.primal",
            "com.arcticsurvival.winter",
            "online.pvp.fantasywar",
            "online.pvp.robotswar",
            "online.pvp.worldwar2",
            "online.pvp.waroftanks",
            "online.pvp.battleforhonor",
            "online.pvp.confrontstrike"

    };

}
