/*
 * Declares every built-in unit type as a constant; each constructor adds its type to all, so the
 * order here fixes each type's sort index and panel order. Static fields initialise top to bottom,
 * which is why all has to come before the first type. Buildings pass lambdas that ignore their
 * type and build their own classes, mobile units pass MobileUnit::new or Ship::new, and armed
 * types chain weapon with range, damage, reload and whether they hit aircraft. Types without a
 * weapon call keep range 0.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.naval.AttackSubmarine;
import com.prideto.rts.qq.ic.game.units.naval.Ship;
import com.prideto.rts.qq.ic.game.units.weapon.AirFactory;
import com.prideto.rts.qq.ic.game.units.weapon.AntiNukeLauncher;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.game.units.weapon.ExperimentalFactory;
import com.prideto.rts.qq.ic.game.units.weapon.Extractor;
import com.prideto.rts.qq.ic.game.units.weapon.Fabricator;
import com.prideto.rts.qq.ic.game.units.weapon.LandFactory;
import com.prideto.rts.qq.ic.game.units.weapon.LaserDefence;
import com.prideto.rts.qq.ic.game.units.weapon.NukeTarget;
import com.prideto.rts.qq.ic.game.units.weapon.RepairBay;
import com.prideto.rts.qq.ic.game.units.weapon.SeaFactory;
import com.prideto.rts.qq.ic.game.units.weapon.SupplyDepot;
import com.prideto.rts.qq.ic.game.units.weapon.WallVertical;

import java.util.ArrayList;

/**
 * The unit types of the game, one constant each. Buildings create their own class; the mobile
 * units without a class of their own are MobileUnits of their type (Ships on water), armed by
 * the type's weapon figures.
 */
public final class UnitTypes {
    /**
     * Every type, in declaration order. Must stay first: each type adds itself here.
     */
    public static final ArrayList<UnitType> all = new ArrayList<>();

    /**
     * Smoothing of the buildings that force anti-aliasing.
     */
    public static boolean antiAlias = true;

    // buildings: prices, then the upgrade prices from level 2 up
    public static final UnitType commandCenter = new UnitType("commandCenter", "Command Center", "The base. Builds builders and earns credits.", MovementType.NONE, false, 4000, t -> new CommandCenter(false));
    /**
     * A single upgrade price, so level 2 costs 2000 and level 3 has no price.
     */
    public static final UnitType landFactory = new UnitType("landFactory", "Land Factory", "Builds land and hover units.", MovementType.NONE, false, 1000, t -> new LandFactory(false), 2000);
    /**
     * One upgrade, to level 2 for 2500.
     */
    public static final UnitType airFactory = new UnitType("airFactory", "Air Factory", "Builds aircraft once upgraded.", MovementType.NONE, false, 1500, t -> new AirFactory(false), 2500);
    /**
     * One upgrade, to level 2 for 2000.
     */
    public static final UnitType seaFactory = new UnitType("seaFactory", "Sea Factory", "Builds ships. Must be placed on water.", MovementType.NONE, false, 1200, t -> new SeaFactory(false), 2000);
    /**
     * No upgrade prices at all, so getUpgradePrice throws for any level.
     */
    public static final UnitType experimentalLandFactory = new UnitType("experimentalLandFactory", "Experimental Factory", "Builds experimental tanks.", MovementType.NONE, false, 6000, t -> new ExperimentalFactory(false));
    /**
     * Two upgrades: level 2 costs 1000 and level 3 costs 3000.
     */
    public static final UnitType extractor = new UnitType("extractor", "Extractor", "Earns credits.", MovementType.NONE, false, 500, t -> new Extractor(false), 1000, 3000);
    /**
     * Two upgrades: level 2 costs 3000 and level 3 costs 6000.
     */
    public static final UnitType fabricator = new UnitType("fabricator", "Fabricator", "Earns credits.", MovementType.NONE, false, 2000, t -> new Fabricator(false), 3000, 6000);
    /**
     * One upgrade, to level 2 for 1500.
     */
    public static final UnitType laserDefence = new UnitType("laserDefence", "Laser Defence", "Fires at nearby enemies from its charge.", MovementType.NONE, false, 800, t -> new LaserDefence(false), 1500);
    /**
     * Has no upgrade prices.
     */
    public static final UnitType repairbay = new UnitType("repairbay", "Repair Bay", "Repairs damaged units near it.", MovementType.NONE, false, 900, t -> new RepairBay(false));
    public static final UnitType supplyDepot = new UnitType("supplyDepot", "Supply Depot", "Supply building.", MovementType.NONE, false, 600, t -> new SupplyDepot(false));
    /**
     * The cheapest type at 100; no upgrades.
     */
    public static final UnitType wall_v = new UnitType("wall_v", "Wall", "Blocks the way.", MovementType.NONE, false, 100, t -> new WallVertical(false));
    public static final UnitType antiNukeLauncher = new UnitType("antiNukeLauncher", "Anti-Nuke Launcher", "Builds missiles that intercept hostile nukes.", MovementType.NONE, false, 5000, t -> new AntiNukeLauncher(false));
    /**
     * Has no upgrade prices.
     */
    public static final UnitType nukeTarget = new UnitType("nukeTarget", "Nuke Silo", "Builds and stores nukes.", MovementType.NONE, false, 6000, t -> new NukeTarget(false));

    // land
    public static final UnitType builder = new UnitType("builder", "Builder", "Builds and repairs buildings.", MovementType.LAND, true, 300, MobileUnit::new);
    /**
     * Range 150, 20 damage per shot every 60 of reload; ground targets only.
     */
    public static final UnitType tank = new UnitType("tank", "Tank", "Basic tank.", MovementType.LAND, false, 500, MobileUnit::new).weapon(150, 20, 60, false);
    /**
     * The longest land range, 260, with the slowest reload, 150, for 45 a shot.
     */
    public static final UnitType artillery = new UnitType("artillery", "Artillery", "Long range, slow to fire.", MovementType.LAND, false, 700, MobileUnit::new).weapon(260, 45, 150, false);
    /**
     * Like the tank, a little longer reach and harder hits, but a slower reload.
     */
    public static final UnitType heavyTank = new UnitType("heavyTank", "Heavy Tank", "Slow, heavily armoured tank.", MovementType.LAND, false, 1000, MobileUnit::new).weapon(160, 30, 75, false);
    /**
     * Range 180, 25 a shot, reload 45.
     */
    public static final UnitType laserTank = new UnitType("laserTank", "Laser Tank", "Tank with a laser cannon.", MovementType.LAND, false, 1200, MobileUnit::new).weapon(180, 25, 45, false);
    /**
     * The fastest land reload, 20, with 35 a shot at range 200.
     */
    public static final UnitType experimentalTank = new UnitType("experimentalTank", "Experimental Tank", "Huge tank with several turrets.", MovementType.LAND, false, 8000, MobileUnit::new).weapon(200, 35, 20, false);

    // hover
    public static final UnitType hoverTank = new UnitType("hoverTank", "Hover Tank", "Fast tank that crosses land and water.", MovementType.HOVER, false, 450, MobileUnit::new).weapon(140, 15, 50, false);
    /**
     * The shortest range of the armed types, 120, with 10 damage per shot.
     */
    public static final UnitType hovercraft = new UnitType("hovercraft", "Hovercraft", "Light, fast hover unit.", MovementType.HOVER, false, 400, MobileUnit::new).weapon(120, 10, 40, false);
    /**
     * Range 150, 25 a shot, reload 65.
     */
    public static final UnitType heavyHoverTank = new UnitType("heavyHoverTank", "Heavy Hover Tank", "Armoured hover tank.", MovementType.HOVER, false, 900, MobileUnit::new).weapon(150, 25, 65, false);
    /**
     * Range 190, 30 a shot, reload 25.
     */
    public static final UnitType experimentalHoverTank = new UnitType("experimentalHoverTank", "Experimental Hover Tank", "Huge hover tank.", MovementType.HOVER, false, 7000, MobileUnit::new).weapon(190, 30, 25, false);

    // air
    public static final UnitType dropship = new UnitType("dropship", "Dropship", "Carries land units.", MovementType.AIR, true, 800, MobileUnit::new);
    /**
     * Despite flying, it does not hit air targets.
     */
    public static final UnitType gunShip = new UnitType("gunShip", "Gunship", "Attack aircraft.", MovementType.AIR, false, 1000, MobileUnit::new).weapon(150, 15, 30, false);
    /**
     * Range 140, 20 a shot, reload 40; no air targets.
     */
    public static final UnitType amphibiousJet = new UnitType("amphibiousJet", "Amphibious Jet", "Fast jet that attacks land and sea.", MovementType.AIR, false, 1200, MobileUnit::new).weapon(140, 20, 40, false);

    // water
    public static final UnitType builderShip = new UnitType("builderShip", "Builder Ship", "Builds and repairs at sea.", MovementType.WATER, true, 350, Ship::new);
    /**
     * Range 160, 15 a shot, reload 45. The builder ship above has no weapon call and so keeps
     * range 0.
     */
    public static final UnitType gunBoat = new UnitType("gunBoat", "Gunboat", "Light attack boat.", MovementType.WATER, false, 500, Ship::new).weapon(160, 15, 45, false);
    /**
     * The only type whose weapon hits flying units, with the longest range, 300.
     */
    public static final UnitType missileShip = new UnitType("missileShip", "Missile Ship", "Long range missiles.", MovementType.WATER, false, 900, Ship::new).weapon(300, 35, 120, true);
    /**
     * Range 260, the heaviest shot at 50, reload 90.
     */
    public static final UnitType battleShip = new UnitType("battleShip", "Battleship", "Heavy warship.", MovementType.WATER, false, 2000, Ship::new).weapon(260, 50, 90, false);
    /**
     * Builds its own class and has no weapon call, so its type's weapon figures stay at 0.
     */
    public static final UnitType attackSubmarine = new UnitType("attackSubmarine", "Attack Submarine", "Dives to hide; fires torpedoes under water and missiles on the surface.", MovementType.WATER, false, 1100, t -> new AttackSubmarine(false));
}
