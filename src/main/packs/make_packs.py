#!/usr/bin/env python3
"""Makes the game's bundled resource packs in src/main/assets from the lists below.

Pack layout (GalSDK setBuffer/loading): u16 LE count, then count+1 u32 LE absolute offsets, then the
entries. Images are plain one-colour placeholder PNGs of the sizes the code draws; texts are Shift_JIS
plus one terminator byte; sounds are short silent WAVs, one asset per slot (sound/n.wav).
Run: python3 src/main/packs/make_packs.py
"""
import os, struct, zlib

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'assets')
SERVER = 'http://localhost:18080/'

# (first index, last index, width, height, RGBA): everything else is a 1x1 transparent image
IMAGES = [
    (0, 0, 8, 8, (255, 255, 255, 255)),          # choice cursor / wait mark
    (6, 8, 8, 12, (255, 200, 0, 255)), (17, 17, 40, 12, (255, 200, 0, 255)), (18, 18, 24, 24, (255, 255, 0, 255)),
    (19, 19, 32, 12, (255, 200, 0, 255)), (40, 40, 16, 12, (255, 200, 0, 255)), (41, 42, 24, 12, (255, 200, 0, 255)),
    (43, 43, 8, 12, (255, 200, 0, 255)),          # server list badges
    (62, 62, 16, 16, (120, 220, 255, 255)), (63, 63, 12, 12, (120, 220, 255, 255)), (64, 64, 20, 20, (120, 220, 255, 255)),
    (65, 65, 16, 16, (200, 240, 255, 255)), (66, 66, 12, 12, (200, 240, 255, 255)), (67, 67, 20, 20, (200, 240, 255, 255)),
    (68, 82, 24, 24, (30, 60, 200, 255)),         # police
    (85, 85, 16, 8, (0, 0, 0, 128)),              # shadow
    (92, 92, 104, 12, (255, 255, 255, 255)),      # digit sheet
    (95, 102, 16, 24, (255, 120, 0, 255)),        # player speed-up
    (103, 105, 16, 16, (0, 200, 0, 255)),         # items
    (106, 108, 102, 24, (0, 120, 0, 255)), (109, 114, 40, 40, (0, 160, 0, 255)),   # item effects
    (115, 115, 66, 28, (60, 60, 60, 255)), (116, 118, 4, 4, (255, 255, 0, 255)), (119, 120, 24, 24, (30, 60, 200, 255)),
    (121, 121, 118, 56, (255, 240, 200, 255)), (122, 122, 66, 28, (60, 60, 60, 255)), (123, 123, 60, 20, (255, 80, 160, 255)),
    (126, 129, 10, 10, (255, 0, 0, 255)),         # bullets
    (130, 144, 24, 24, (160, 0, 160, 255)), (145, 159, 24, 24, (80, 80, 80, 255)),  # queen, ninja
    (160, 162, 16, 24, (255, 255, 255, 255)), (163, 163, 24, 20, (255, 80, 160, 255)),
    (164, 168, 16, 24, (255, 255, 255, 255)),     # player
    (169, 170, 24, 24, (160, 0, 160, 255)), (171, 172, 24, 24, (80, 80, 80, 255)),
    (173, 175, 4, 4, (255, 0, 0, 255)), (176, 177, 8, 8, (255, 255, 255, 255)), (178, 178, 180, 57, (255, 255, 255, 255)),
]
IMAGE_COUNT = 179

TEXTS = {
    0: '通信中', 1: 'の画像をダウンロードします。', 2: 'のテキストをダウンロードします。', 3: 'ダウンロード中 %s%%',
    7: '受信が完了しました。', 11: 'データを保存しました。', 12: 'このギャルは既に保存されています。',
    13: 'ダウンロードできるギャルはいません。', 14: '通信エラーが発生しました。;再接続する;中止する;',
    15: 'ギャルデータ読込中', 16: '会員情報を確認中', 18: 'データが壊れています。_削除します。',
    19: '保存できるギャルが_いっぱいです。', 20: 'クリア情報を送信しました。', 21: '完了をサーバーに通知します。',
    22: 'ダウンロードが完了しました。',
    23: SERVER + 'galcheck.php?dl=', 24: SERVER + 'galdata.php?dl=', 25: SERVER + 'clear.php?dl=',
    26: SERVER + 'galdone.php?dl=', 27: SERVER + 'member.php', 28: SERVER + 'search.php?dl=',
    29: SERVER + 'gallist.php?dl=', 33: SERVER + 'applist.php?dl=', 170: SERVER + 'dlcheck.php?dl=',
    171: SERVER + 'pointuse.php?dl=',
    # the game's own texts
    40: 'ギャル陣取り', 41: '決定キーでスタート',
}
TEXT_COUNT = 172
SOUND_COUNT = 36


def png(w, h, rgba):
    raw = b''.join(b'\0' + bytes(rgba) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def pack(entries):
    head = 2 + 4 * (len(entries) + 1)
    offsets, pos = [], head
    for e in entries:
        offsets.append(pos)
        pos += len(e)
    offsets.append(pos)
    return struct.pack('<H', len(entries)) + b''.join(struct.pack('<I', o) for o in offsets) + b''.join(entries)


def wav(samples):
    data = b'\x80' * samples
    return (b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8)
            + b'data' + struct.pack('<I', len(data)) + data)


def write(name, data):
    path = os.path.join(ASSETS, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


images = [png(1, 1, (0, 0, 0, 0))] * IMAGE_COUNT
for first, last, w, h, rgba in IMAGES:
    for n in range(first, last + 1):
        images[n] = png(w, h, rgba)
write('image.dat', pack(images))
write('text.dat', pack([TEXTS.get(n, '').encode('shift_jis') + b'\0' for n in range(TEXT_COUNT)]))
write('logo240.dat', pack([png(160, 64, (230, 60, 120, 255))] * 18))   # drawn centred on white
for n in range(SOUND_COUNT):
    write('sound/%d.wav' % n, wav(400))
