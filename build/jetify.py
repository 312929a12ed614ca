#!/usr/bin/env python3
"""Points an unpacked AAR built against the old support library at AndroidX, as Jetifier does, for the
support classes that the served AARs of this build name: the class names in its jars' constant pools
and the view tags in its res/ XML. Run by android-resources.sh on each AAR as it is unpacked (folder as
the only argument); AndroidX's own AARs and those that name none of them are left alone. Support names
it does not know are listed on stderr."""
import io, os, re, struct, sys, zipfile

CLASSES = {  # old support class -> AndroidX class
    'v4/app/ActivityCompat': 'androidx/core/app/ActivityCompat',
    'v4/app/ActivityOptionsCompat': 'androidx/core/app/ActivityOptionsCompat',
    'v4/app/DialogFragment': 'androidx/fragment/app/DialogFragment',
    'v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'v4/app/FragmentActivity': 'androidx/fragment/app/FragmentActivity',
    'v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'v4/content/FileProvider': 'androidx/core/content/FileProvider',
    'v4/content/res/ResourcesCompat': 'androidx/core/content/res/ResourcesCompat',
    'v4/graphics/ColorUtils': 'androidx/core/graphics/ColorUtils',
    'v4/graphics/drawable/DrawableCompat': 'androidx/core/graphics/drawable/DrawableCompat',
    'v4/util/SimpleArrayMap': 'androidx/collection/SimpleArrayMap',
    'v4/view/animation/PathInterpolatorCompat': 'androidx/core/view/animation/PathInterpolatorCompat',
    'v7/app/ActionBar': 'androidx/appcompat/app/ActionBar',
    'v7/app/AppCompatActivity': 'androidx/appcompat/app/AppCompatActivity',
    'v7/app/AppCompatDialogFragment': 'androidx/appcompat/app/AppCompatDialogFragment',
    'v7/widget/AppCompatCheckBox': 'androidx/appcompat/widget/AppCompatCheckBox',
    'v7/widget/AppCompatEditText': 'androidx/appcompat/widget/AppCompatEditText',
    'v7/widget/AppCompatRadioButton': 'androidx/appcompat/widget/AppCompatRadioButton',
    'v7/widget/GridLayoutManager': 'androidx/recyclerview/widget/GridLayoutManager',
    'v7/widget/LinearLayoutManager': 'androidx/recyclerview/widget/LinearLayoutManager',
    'v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
    'v7/widget/TintTypedArray': 'androidx/appcompat/widget/TintTypedArray',
    'v7/widget/Toolbar': 'androidx/appcompat/widget/Toolbar',
}
# names AndroidX kept in android.support (media, AIDL, custom tabs, keys)
KEPT = re.compile(r'v4/media/|v4/os/|v4/app/INotificationSideChannel|customtabs|FILE_PROVIDER_PATHS')
NAME = re.compile(rb'android([/.])support\1([A-Za-z0-9_]+(?:\1[A-Za-z0-9_]+)*)')  # in res/ XML
SLASHED = re.compile(rb'android(/)support/([A-Za-z0-9_]+(?:/[A-Za-z0-9_]+)*)')  # in classes
unknown = set()


def new_name(m):
    sep, name = m.group(1), m.group(2).decode().replace('.', '/')
    if name.startswith('annotation/'):
        new = 'androidx/' + name
    elif name in CLASSES:
        new = CLASSES[name]
    else:
        if not KEPT.search(name):
            unknown.add(name)
        return m.group(0)
    return new.replace('/', sep.decode()).encode()


def rewrite_class(data):
    """Rewrites the class names in the constant pool's UTF8 entries; the rest of the file is kept."""
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4,
             19: 2, 20: 2}
    out, pos, i = [data[:10]], 10, 1
    count = struct.unpack('>H', data[8:10])[0]
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = SLASHED.sub(new_name, data[pos + 3:pos + 3 + length])
            out.append(b'\x01' + struct.pack('>H', len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + sizes[tag]])
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1  # a long or a double takes two slots
    out.append(data[pos:])
    return b''.join(out)


def rewrite_jar(path):
    with zipfile.ZipFile(path) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    if not any(b'android/support/' in data for _, data in entries):
        return
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
        for info, data in entries:
            if info.filename.endswith('.class') and b'android/support/' in data:
                data = rewrite_class(data)
            z.writestr(info, data)
    with open(path, 'wb') as f:
        f.write(buf.getvalue())


def main(aar):
    manifest = os.path.join(aar, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        with open(manifest, 'rb') as f:
            if re.search(rb'package="(androidx\.|com\.google\.android\.material")', f.read()):
                return  # AndroidX itself
    for root, _, files in os.walk(aar):
        for name in files:
            path = os.path.join(root, name)
            if name.endswith('.jar'):
                rewrite_jar(path)
            elif name.endswith('.xml') and os.sep + 'res' + os.sep in path:
                with open(path, 'rb') as f:
                    data = f.read()
                new = NAME.sub(new_name, data) if b'android.support.' in data else data
                if new != data:
                    with open(path, 'wb') as f:
                        f.write(new)
    if unknown:
        print('jetify: %s: support names left as they are: %s' % (aar, ' '.join(sorted(unknown))),
              file=sys.stderr)


if __name__ == '__main__':
    main(sys.argv[1])
