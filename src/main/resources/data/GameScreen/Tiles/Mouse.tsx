<tileset name="Mouse" tilewidth="20" tileheight="20"><image source="Mouse.png" width="40" height="40"/></tileset>
