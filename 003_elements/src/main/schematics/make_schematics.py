#!/usr/bin/env python3
"""Writes the plug-in's schematics to ../resources/schematics/<name>.schem (the 2023 ones, S23, to
001_elements/src/main/resources/schematics): Sponge schematic v3, gzip NBT, as NbtSchematic reads it.
Run: python3 make_schematics.py (Python 3 stdlib only).

Each entry: name -> (origin, blocks); a block is (x, y, z, id[, sign text]) in hub/world coordinates,
taken from the code and its config defaults. origin None: pasted centred on 0,0,0 (NbtSchematic
.placeCenter: hub, custom worlds); else pasted with its corner at origin (StartHandler.SchematicConfig
.place). Offset is set so every block lands on its coordinates; the rest of the box is air. Ids are
Material constants the stand-in host knows (so signs are hanging signs, the boat dispenser a crafter).
"""
import gzip, os, struct

M = 'minecraft:'
SIGN = M + 'oak_hanging_sign'
S = {
    # HubConfig/Content24Provider sign positions, boat dispenser, goal flush container and button;
    # LevelTreeConfig tree position (watered, must not be empty); StartHandler.Config removedBedrockPositions.
    'hub': (None, [(-14, 81, -36, SIGN, 'skyblock'), (-14, 81, -35, SIGN, 'stoneblock'),
                   (-14, 81, -34, SIGN, 'netherblock'), (-14, 82, -35, SIGN, 'oceanblock'),
                   (-17, 81, 3, M + 'crafter'), (-23, 81, -11, M + 'jungle_sapling'),
                   (-32, 81, -35, M + 'chest'), (-31, 80, -35, M + 'stone_button')]
                  + [(x, 79, -42, M + 'bedrock') for x in (-29, -27, -25, -21, -19, -17)]),
    # AllayBossConfig: shrunk spawn floor, amethyst to mine, block under the portal trigger.
    'amethyst_block': (None, [(-9, 64, 0, M + 'amethyst_block'), (-8, 64, 0, M + 'amethyst_block'),
                              (-8, 65, 0, M + 'amethyst_cluster'), (-9, 65, -9, M + 'budding_amethyst')]),
    # LevelTreeConfig: trunk at the tree position, the bean (-23, 84, -12) hangs on its north side.
    'level_tree': ((-23, 81, -11), [(-23, y, -11, M + 'jungle_log') for y in range(81, 86)]
                   + [(-23, 86, -11, M + 'jungle_leaves')]),
    # CommunityCenterConfig: the pond (its goal block is cleared after the paste), a coral for Nemo.
    'fish_pond': ((-29, 80, 3), [(-28, 79, 3, M + 'water'), (-27, 79, 3, M + 'horn_coral')]),
    # RecyclerConfig: a hopper at interactPos.
    'recycler': ((-23, 80, 29), [(-23, 80, 29, M + 'iron_block'), (-23, 81, 29, M + 'hopper')]),
}
# Boss worlds (<Boss>BossConfig): floor under spawnPosition, a block at altarPosition.
for boss, spawn, altar, floor, top in [
        ('allay', (-39, 66, -24), (-24, 68, -24), 'deepslate', 'amethyst_block'),
        ('panda', (-24, 65, -39), (-24, 67, -25), 'moss_block', 'bamboo_block'),
        ('poseidon', (7, 74, 0), (0, 77, 0), 'prismarine', 'prismarine_bricks'),
        ('silverfish', (-17, 64, -1), (-1, 66, -1), 'stone', 'cobbled_deepslate'),
        ('sniffer', (-24, 64, -39), (-24, 66, -25), 'moss_block', 'torchflower'),
        ('snowman', (-1, 66, 15), (-1, 68, -1), 'snow_block', 'blue_ice')]:
    S[boss + '_boss'] = (None, [(*spawn, M + floor), (*altar, M + top)])
# Shops (ConfigKeys24.CONFIG_SHOP_REPAIRS, StartHandler destroys): two blocks per stage at the origin.
STAGES = {'broken': ('cobblestone', 'cobbled_deepslate'), 'partly_repaired': ('smooth_quartz', 'cobblestone'),
          'repaired': ('smooth_quartz', 'quartz_block')}
for shop, x, z in [('titus', -38, -32), ('clementius', -38, -18), ('gaius', -14, -18), ('mystery', -14, -32)]:
    for stage, (a, b) in STAGES.items():
        S[shop + '_' + stage] = ((x, 79, z), [(x, 79, z, M + a), (x + 1, 79, z, M + b)])
# Mystery puts its loot into the container in front of it (entity at -10.5 80 -29.5, yaw 0).
S['mystery_repaired'][1].append((-11, 80, -29, M + 'chest'))
# Goal schematics: one block at their origin, where the goal's marker block stood.
for name, origin, block in [
        ('first_hub_extension', (-45, 80, -23), 'smooth_quartz'), ('second_hub_extension', (-1, 80, -23), 'smooth_quartz'),
        ('community_center', (-23, 80, -1), 'oak_log'), ('kelp_villager', (-68, 80, -28), 'dried_kelp_block'),
        ('pumpkin_villager', (-91, 80, -23), 'pumpkin'), ('amethyst_villager', (-68, 80, -18), 'amethyst_block'),
        ('bamboo_villager', (22, 80, -18), 'bamboo_block'), ('torchflower_villager', (45, 80, -23), 'moss_block'),
        ('final', (22, 80, -28), 'glowstone')]:
    S[name] = (origin, [(*origin, M + block)])
# 2023 worlds, pasted centred: RabbitsConfig floors under spawnPosition, the rabbit spawns and Egon
# (questNpcPosition), the block the rabbit foot frame (facing up) sits on; ChocolateBossConfig floors under
# spawnPosition and bossSpawnPosition.
S23 = {'rabbits': (None, [(x, 81, z, M + 'grass_block') for x, z in [(-20, -24), (-21, -12), (-22, -14),
                   (-23, -12), (-23, -15), (-18, -40), (-22, -39), (-20, -40), (-18, -42), (-21, -41)]]
                   + [(-38, 79, -34, M + 'grass_block'), (-52, 87, -28, M + 'moss_block')]),
       'chocolate_boss': (None, [(-100, 64, -100, M + 'brown_concrete'), (-100, 64, -42, M + 'brown_concrete')])}


def nbt(v):  # -> (tag type, payload); ('h', n) is a short, ('I', [..]) an int array
    if isinstance(v, dict):
        return 10, b''.join(bytes([t]) + nbt(k)[1] + p for k, (t, p) in ((k, nbt(x)) for k, x in v.items())) + b'\0'
    if isinstance(v, str):
        return 8, struct.pack('>H', len(v)) + v.encode()
    if isinstance(v, int):
        return 3, struct.pack('>i', v)
    if isinstance(v, bytes):
        return 7, struct.pack('>i', len(v)) + v
    if isinstance(v, tuple):
        return (2, struct.pack('>h', v[1])) if v[0] == 'h' else (11, struct.pack('>i%di' % len(v[1]), len(v[1]), *v[1]))
    items = [nbt(x) for x in v]
    return 9, bytes([items[0][0] if items else 0]) + struct.pack('>i', len(items)) + b''.join(p for _, p in items)


def schematic(origin, blocks):
    lo = [min(b[i] for b in blocks) for i in range(3)]
    w, h, l = (max(b[i] for b in blocks) - lo[i] + 1 for i in range(3))
    offset = [lo[0] + w // 2, lo[1], lo[2] + l // 2] if origin is None else [lo[i] - origin[i] for i in range(3)]
    palette, cells, entities = {M + 'air': 0}, {}, []
    for x, y, z, block, *text in blocks:
        cells[x - lo[0], y - lo[1], z - lo[2]] = palette.setdefault(block, len(palette))
        if text:
            lines = ['"%s"' % text[0], '""', '""', '"0"']
            entities.append({'Pos': ('I', [x - lo[0], y - lo[1], z - lo[2]]), 'Id': M + 'hanging_sign',
                             'Data': {'front_text': {'messages': lines}}})
    data = bytes(cells.get((x, y, z), 0) for y in range(h) for z in range(l) for x in range(w))  # < 128: 1-byte varints
    root = {'Schematic': {'Version': 3, 'DataVersion': 3953, 'Width': ('h', w), 'Height': ('h', h),
                          'Length': ('h', l), 'Offset': ('I', offset),
                          'Blocks': {'Palette': palette, 'Data': data, 'BlockEntities': entities}}}
    return gzip.compress(b'\x0a\0\0' + nbt(root)[1], mtime=0)


here = os.path.dirname(os.path.abspath(__file__))
for out, schematics in [(os.path.join(here, '..', 'resources', 'schematics'), S),
                        (os.path.join(here, '..', '..', '..', '..', '001_elements', 'src', 'main', 'resources', 'schematics'), S23)]:
    os.makedirs(out, exist_ok=True)
    for name, (origin, blocks) in sorted(schematics.items()):
        with open(os.path.join(out, name + '.schem'), 'wb') as f:
            f.write(schematic(origin, blocks))
    print(len(schematics), 'schematics written to', os.path.normpath(out))
