<tileset name="Bone" tilewidth="20" tileheight="20"><image source="Bone.png" width="40" height="20"/></tileset>
